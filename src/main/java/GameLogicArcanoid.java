/**
 * Логика игры Арканоид: ракетка, шарик и блоки на поле.
 */
public final class GameLogicArcanoid extends GameLogic
{
	/** максимальный размер ракетки */
	private static final byte RACKET_MAX_SIZE = 3;
	/** максимальное количество жизней */
	private static final int LIFE_MAX = 3;
	/** прирост очков за разбитый блок */
	private static final byte SCORE_INC = 10;
	/** минимальное количество линий блоков и минимальная ширина линии */
	private static final byte LEVEL_LINE_MIN = 4, LEVEL_LINE_W = 3;

	/** текущий размер ракетки */
	private byte bRacketSize = 3;
	/** ряд ракетки */
	private byte bRacketBottom;

	/** позиции шарика */
	private final short[] sBallPos = new short[2];
	/** позиции ракетки */
	private byte bRacketLeft, bRacketRight, bRacketBorderRight, bBallBorderBottom;
	/** текущее напрвление для шарика */
	private byte bStepV, bStepH;

	/** сдвигался ли шарик ракеткой в текущем цикле */
	private boolean shift = false;

	/**
	 * Инициализация логики
	 */
	public GameLogicArcanoid()
	{
		super(RACKET_MAX_SIZE, LIFE_MAX);
	}

	public final void save() throws Exception
	{
		super.save();
		GUtillIo.writeByte(bRacketSize);
		GUtillIo.writeByte(bRacketBottom);
		GUtillIo.writeByte(bRacketLeft);
		GUtillIo.writeByte(bRacketRight);
		GUtillIo.writeByte(bRacketBorderRight);
		GUtillIo.writeByte(bBallBorderBottom);
		GUtillIo.writeByte(bStepH);
		GUtillIo.writeByte(bStepV);
		GUtillIo.writeArray(sBallPos);
	}

	public final void load() throws Exception
	{
		super.load();
		bRacketSize = GUtillIo.readByte();
		bRacketBottom = GUtillIo.readByte();
		bRacketLeft = GUtillIo.readByte();
		bRacketRight = GUtillIo.readByte();
		bRacketBorderRight = GUtillIo.readByte();
		bBallBorderBottom = GUtillIo.readByte();
		bStepH = GUtillIo.readByte();
		bStepV = GUtillIo.readByte();
		GUtillIo.read(sBallPos);
		// отобразить линию дна
		int rowBottom = (bRacketBottom + 1) * GameField.width;
		for (int i = 0; i < GameField.width; i++)
			GameField.set(rowBottom + i, GameField.FULL);
	}

	public final void updateLevel(int level)
	{
		clear();
		// Level 1 gives 4 lines of 3 pairs, racket 3, racket row 19. Level 2 gives 4 lines of 4
		// pairs, row 18. Level 5 gives 5 lines, row 17. The racket shrinks to 2 only at level 11,
		// where levelId * 3 / 30 = 1.
		int levelId = level - 1;
		int lineCount = LEVEL_LINE_MIN + (levelId / 4);// количество линий блоков
		int lineWidth = LEVEL_LINE_W + (levelId % 2);// блоков в каждой половине линии
		// размер платформы
		bRacketSize = (byte) (RACKET_MAX_SIZE - levelId * RACKET_MAX_SIZE / 30);
		// ряд ракетки
		bRacketBottom = (byte) (GameField.height - 1 - (levelId / 2) - (levelId % 2));
		// The largest left edge, so the racket always fits in columns 0..9.
		bRacketBorderRight = (byte) (GameField.width - bRacketSize);
		bBallBorderBottom = (byte) (bRacketBottom - 1);
		// Runs after bRacketSize and bRacketBottom are set, because it centres the racket from
		// them.
		placePlayer();
		/** середина этой линии */
		final int half_line = GameField.width / 2;
		for (int i = 0, cur = 0, first, different, index; i < lineCount; i++)
		{
			// блоки расставляются симметрично относительно середины
			for (cur = 0, first = (i + 2) * GameField.width; cur < lineWidth;)
			{
				different = GUtillMath.rnd(half_line);
				// Each pair mirrors about the middle: different 0 fills columns 4 and 5, and 4
				// fills columns 0 and 9. Block lines start at row 2. Only the left cell is
				// checked, and a taken pair is drawn again until lineWidth new pairs exist.
				index = first + half_line - different - 1;
				if (GameField.get(index) == GameField.EMPTY)
				{
					GameField.set(index, GameField.FULL);
					GameField.set(first + half_line + different, GameField.FULL);
					cur++;
				}
			}
		}
	}

	public final void updateState()
	{
		// можно ли вообще обновлять состояние игры
		if (active && canUpdate())
		{
			// The ball may ride the racket only once per state step; updatePlayer sets shift.
			shift = false;
			// удалить элемент в этой клетке
			GameField.set(sBallPos, GameField.EMPTY);
			// по оси X
			if (sBallPos[0] == 0)
				bStepH = GameField.STEP_RIGHT;
			else if (sBallPos[0] == GameField.last_in_line)
				bStepH = GameField.STEP_LEFT;
			boolean decr = false;
			// по оси Y
			if (sBallPos[1] == 0)
				changeStepV();
			else if (bStepV == GameField.STEP_DOWN)
			{
				// ракета точно определяет нам место
				if (sBallPos[1] == bBallBorderBottom)
				{
					// Landing on the racket reverses only the vertical direction. Meeting its
					// corner diagonally, one column beside it and moving toward it, reverses both.
					if (sBallPos[0] >= bRacketLeft && sBallPos[0] <= bRacketRight)
						changeStepV();
					else if (bStepH == GameField.STEP_RIGHT && sBallPos[0] == bRacketLeft - 1)
					{
						changeStepV();
						changeStepH();
					}
					else if (bStepH == GameField.STEP_LEFT && sBallPos[0] == bRacketRight + 1)
					{
						changeStepV();
						changeStepH();
					}
				}// вышли за границы
				else if (sBallPos[1] > bBallBorderBottom)
				{
					// A ball below the racket row costs a life.
					lifeDecr();
					GameField.set(sBallPos, GameField.FULL);
					decr = true;
				}
			}
			if (!gameover && !decr)
			{
				// Each pass removes every FULL neighbour ahead, scoring 10 each. It repeats while
				// the diagonal cell ahead is still FULL.
				do// пока по диагонали впереди есть блок
				{
					/** новая позиция и старый счет */
					short[] next = new short[2];
					int score_was = score;
					/** интересует только состояние возможных клеток */
					next[1] = (short) (sBallPos[1] + (bStepV == GameField.STEP_UP ? -1 : 1));
					next[0] = sBallPos[0];// по-умолчанию: туда-сюда я остаюсь тем
					boolean tb = false, lr = false, diag = false;
					// сверху-снизу
					if (GameField.get(next) == GameField.FULL)
					{
						GameField.set(next, GameField.EMPTY);
						score += SCORE_INC;
						tb = true;
					}
					// диаг
					next[0] += (bStepH == GameField.STEP_LEFT ? -1 : 1);
					// An x of -1 or width would wrap into a neighbouring row in GameField.get, so
					// the side cells are skipped at the walls.
					if (next[0] != GameField.width && next[0] != -1)
					{
						if (GameField.get(next) == GameField.FULL)
						{
							GameField.set(next, GameField.EMPTY);
							score += SCORE_INC;
							diag = true;
						}
						next[1] = sBallPos[1];
						// слева-справа
						if (GameField.get(next) == GameField.FULL)
						{
							GameField.set(next, GameField.EMPTY);
							score += SCORE_INC;
							// т.к. меняем ось направления, но при этом не удаляем текущий элемент, то нужно его дополнительно удалить
							GameField.set(sBallPos, GameField.EMPTY);
							lr = true;
						}
					}
					// было изменение счета
					if (score_was != score)
					{
						// A diagonal hit alone bounces straight back; otherwise each axis that hit
						// reverses.
						if (diag && !lr && !tb)
						{
							changeStepH();
							changeStepV();
						}
						else
						{
							if (lr)
								changeStepH();
							if (tb)
								changeStepV();
						}
					}
					// по оси X
					if (sBallPos[0] == 0)
						bStepH = GameField.STEP_RIGHT;
					else if (sBallPos[0] == GameField.last_in_line)
						bStepH = GameField.STEP_LEFT;
				}
				while (GameField.get(sBallPos[0] + (bStepH == GameField.STEP_LEFT ? -1 : 1), sBallPos[1] + (bStepV == GameField.STEP_UP ? -1 : 1)) == GameField.FULL);
				// новая позиция
				updateBall();
				GameField.set(sBallPos, GameField.FULL);
			}
			// уровень пройден, если в зоне блоков остался только шарик
			int lineCount = LEVEL_LINE_MIN + ((EGame.iLevel - 1) / 4);
			final int first = GameField.width, last = first + (lineCount + 2) * GameField.width;
			int full = 0;
			// Counts FULL cells in rows 1..lineCount+2 and stops at the second one; level 1 scans
			// indexes 10..69.
			for (int i = first; i < last && (GameField.get(i) != GameField.FULL || ++full <= 1); i++)
				;
			// Exactly one FULL cell while the ball is in those rows means the ball is the only one
			// left.
			if (full == 1 && sBallPos[1] <= lineCount + 2 && sBallPos[1] >= 1)
			{
				gameup = true;
				updateLevel(EGame.iLevel);
			}
		}
	}

	public final boolean updateEvent()
	{
		if (canUpdate())
			updatePlayer();
		return false;
	}

	private final void updatePlayer()
	{
		// запуск шарика
		if (E.kStates[E.K_FIRE] && !active)
		{
			// Launch erases the BLINK ball; from then on updateState draws it FULL.
			GameField.set(sBallPos, GameField.EMPTY);
			active = true;
		}
		if (active)
		{
			final boolean mleft = E.kStates[E.K_LEFT], mright = E.kStates[E.K_RIGHT];
			// The racket moves only after launch. A ball resting on the racket moves one column
			// with it, except at the wall, and its vertical direction flips.
			if (mleft)
			{
				if (bRacketLeft > 0)
				{
					// движение: влево
					if (!shift && sBallPos[1] == bBallBorderBottom && sBallPos[0] >= bRacketLeft && sBallPos[0] <= bRacketRight
							&& sBallPos[0] != 0)
					{
						GameField.set(sBallPos, GameField.EMPTY);
						sBallPos[0]--;
						GameField.set(sBallPos, GameField.FULL);
						shift = true;
						changeStepV();
					}
					bRacketLeft--;
					updateFigure();
				}
			}// движение: вправо
			else if (mright && bRacketLeft < bRacketBorderRight)
			{
				if (!shift && sBallPos[1] == bBallBorderBottom && sBallPos[0] >= bRacketLeft && sBallPos[0] <= bRacketRight
						&& sBallPos[0] != GameField.last_in_line)
				{
					GameField.set(sBallPos, GameField.EMPTY);
					sBallPos[0]++;
					GameField.set(sBallPos, GameField.FULL);
					shift = true;
					changeStepV();
				}
				bRacketLeft++;
				updateFigure();
			}
		}
	}

	private final void updateFigure()
	{
		bRacketRight = (byte) (bRacketLeft + bRacketSize - 1);
		// Racket cells run along row bRacketBottom from bRacketLeft, e.g. row 19, left 3 and size
		// 3 give 193, 194 and 195.
		for (int i = 0, j = bRacketBottom * GameField.width + bRacketLeft; i < bRacketSize; i++)
			figure_pos[i] = j + i;
		// сам шарик
		if (!active)
		{
			GameField.set(sBallPos, GameField.EMPTY);
			sBallPos[1] = bBallBorderBottom;
			System.out.println(sBallPos[1]);
			// Until launch the ball sits one row above the racket over its middle, e.g. left 3 + 3
			// / 2 = column 4.
			sBallPos[0] = (short) (bRacketLeft + bRacketSize / 2);
			GameField.set(sBallPos, GameField.BLINK);
		}
	}

	private final void changeStepH()
	{
		bStepH = bStepH == GameField.STEP_LEFT ? GameField.STEP_RIGHT : GameField.STEP_LEFT;
	}

	private final void changeStepV()
	{
		bStepV = bStepV == GameField.STEP_UP ? GameField.STEP_DOWN : GameField.STEP_UP;
	}

	/**
	 * Перемещение шарика на поле
	 */
	private final void updateBall()
	{
		sBallPos[1] += bStepV == GameField.STEP_DOWN ? 1 : -1;
		sBallPos[0] += bStepH == GameField.STEP_RIGHT ? 1 : -1;
	}

	protected void placePlayer()
	{
		active = false;
		// Centred: (10 - 3) / 2 = 3 gives columns 3..5.
		bRacketLeft = (byte) ((GameField.width - bRacketSize) / 2);
		updateFigure();
		// шарик
		bStepV = GameField.STEP_UP;
		bStepH = GUtillMath.rnd(2) == 1 ? GameField.STEP_RIGHT : GameField.STEP_LEFT;
		GUtillArray.fill(figure_elem, GameField.FULL);
		// отобразить линию дна
		int rowBottom = (bRacketBottom + 1) * GameField.width;
		for (int i = 0; i < GameField.width; i++)
			GameField.set(rowBottom + i, GameField.FULL);
	}
}
