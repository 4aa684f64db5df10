public final class GameLogicShooter extends GameLogic
{
	private static final byte BULLET_MAX = 40, BULLET_LAST = BULLET_MAX - 1;
	/** очки для перехода на следующий уровень: минимум и прирост за уровень */
	private static final int SCORE_UP_MIN = 160, SCORE_UP_INC = 60;
	private static final int PLAYER_SIZE = 1, LIFE_MAX = 3;
	/** прирост очков и дальность полета пули за цикл */
	private static final byte SCORE_INC = 1, STEP_INC = 3, STEP_RES = 4;
	/**
	 * позиции пуль на поле
	 */
	private final int[] iArrBulletPos = new int[BULLET_MAX];
	/**
	 * порядок столбцов для новой линии
	 */
	private final byte[] bArrLine = new byte[GameField.width];
	/**
	 * диапазон количества блоков в новой линии
	 */
	private final byte bRandomFrom, bRandomTo;
	/**
	 * очки, необходимые для перехода на следующий уровень
	 */
	private short sScoreUp = 0;
	/**
	 * последняя граница доступной зоны
	 */
	private short sLast;

	/**
	 * Установка значений переменных по добавленным фигурам
	 */
	public GameLogicShooter()
	{
		super(PLAYER_SIZE, LIFE_MAX);
		// столбцы по порядку, перемешиваются в placeLine
		for (byte i = 0; i < GameField.width; i++)
			bArrLine[i] = i;
		bRandomFrom = 5;
		bRandomTo = 10;
	}
	public final void save() throws Exception
	{
		super.save();
		GUtillIo.writeShort(sLast);
		GUtillIo.writeShort(sScoreUp);
		GUtillIo.writeArray(bArrLine);
		GUtillIo.writeArray(iArrBulletPos);
	}

	public final void load() throws Exception
	{
		super.load();
		sLast = GUtillIo.readShort();
		sScoreUp = GUtillIo.readShort();
		GUtillIo.read(bArrLine);
		GUtillIo.read(iArrBulletPos);
		// отобразить линию дна
		int rowBottom = sLast + GameField.width;
		for (int i = 0; i < GameField.width; i++)
			GameField.set(rowBottom + i, GameField.FULL);
	}

	public final void updateLevel(int level)
	{
		clear();
		// Level 1 gives sLast 190 and 160 points to pass; level 2 gives 180 and 220; level 3 gives
		// 170 and 280. The player row starts at sLast.
		sLast = (short) (GameField.size - level * GameField.width);
		sScoreUp = (short) (SCORE_UP_MIN + (level - 1) * SCORE_UP_INC);
		placePlayer();
	}

	public final void updateState()
	{
		// можно ли вообще обновлять состояние игры
		if (active && canUpdate())
		{
			// сместить все блоки вниз
			for (int i = sLast - 1; i >= 0; i--)
			{
				if (GameField.get(i) == GameField.FULL)
				{
					GameField.set(i, GameField.EMPTY);
					// искомая позиция
					int next = i + GameField.step[GameField.STEP_DOWN];
					// A block reaching the player row costs a life instead of moving; several can
					// do so in one pass.
					if (next >= sLast)
						lifeDecr();
					else
						GameField.set(next, GameField.FULL);
				}
			}
			if (!gameover)
			{
				// Reaching sScoreUp ends the level; otherwise a new line enters row 0.
				if (scoreLevel >= sScoreUp)
				{
					scoreLevel = 0;
					gameup = true;
				}
				else
					placeLine();
			}
		}
	}

	public final boolean updateEvent()
	{
		if (canUpdate())
		{
			if (E.kStates[E.K_FIRE] && !active)
			{
				active = true;
				// позиция над игроком
				int blink_pos = figure_pos[0] + GameField.step[GameField.STEP_UP];
				GameField.set(blink_pos, GameField.EMPTY);
			}
			if (active)
			{
				// удалить и переместить пули
				int j = 0;
				for (int i = 0; i < BULLET_MAX; i++)
				{
					// текущая исходная позиция
					int next = iArrBulletPos[i];
					// проверка попадания выше исходной позиции
					for (j = 0; j <= STEP_INC && next >= 0; j++, next += GameField.step[GameField.STEP_UP])
					{
						if (GameField.get(next) == GameField.FULL)
						{
							GameField.set(next, GameField.EMPTY);
							score += SCORE_INC;
							scoreLevel += SCORE_INC;
							break;
						}
					}
					// пошло изменение текущей позиции
					GameField.set(iArrBulletPos[i], GameField.EMPTY);
					if (j == STEP_INC + 1)
					{
						iArrBulletPos[i] = next;
						// задание текущей позиции для рендера
						GameField.set(iArrBulletPos[i], GameField.BLINK);
					}
					else
					{
						// -1 marks a free slot. A free slot takes this path too and stays -1,
						// since next < 0 stops the check at j 0.
						iArrBulletPos[i] = -1;

						GUtillArray.moveOut(iArrBulletPos, i, BULLET_LAST);
						// the next bullet moved into this slot
						if (iArrBulletPos[i] != -1)
							i--;
					}
				}
				// добавить новую пулю над игроком
				int pos = figure_pos[0] + GameField.step[GameField.STEP_UP];
				// One new bullet appears above the player on every event step.
				GUtillArray.insert(iArrBulletPos, pos, 0);
				GameField.set(pos, GameField.BLINK);
				System.out.println(iArrBulletPos[0]);
				System.out.println(iArrBulletPos[1]);
				// подготавливаем границы
				final byte[] border = GameField.border(figure_pos[0]);
				// old_pos
				int blink_pos = 0;
				// The border flags keep the player inside columns 0..9.
				if (E.kStates[E.K_LEFT])// left
				{
					if (!GUtillArray.contains(border, GameField.BORDER_LEFT))
					{
						blink_pos = figure_pos[0] + GameField.step[GameField.STEP_UP];
						figure_pos[0] -= 1;
						if (!active)
						{
							GameField.set(blink_pos, GameField.EMPTY);
							blink_pos = figure_pos[0] + GameField.step[GameField.STEP_UP];
							GameField.set(blink_pos, GameField.BLINK);
						}
					}
				}
				else if (E.kStates[E.K_RIGHT])// right
				{
					if (!GUtillArray.contains(border, GameField.BORDER_RIGHT))
					{
						blink_pos = figure_pos[0] + GameField.step[GameField.STEP_UP];
						figure_pos[0] += 1;
						if (!active)
						{
							GameField.set(blink_pos, GameField.EMPTY);
							blink_pos = figure_pos[0] + GameField.step[GameField.STEP_UP];
							GameField.set(blink_pos, GameField.BLINK);
						}
					}
				}
			}
		}
		return false;
	}

	private final void placeLine()
	{
		/**
		 * количество новых кубиков
		 */
		int count = GUtillMath.rnd_to(bRandomFrom, bRandomTo);
		// перемешать порядок столбцов
		for (int i = 0, index, index2; i < GameField.width; i++)
		{
			// Ten random column swaps. The first count entries are used, so count must not exceed
			// width; bRandomTo is 10.
			index = GUtillMath.rnd(GameField.width);
			index2 = GUtillMath.rnd(GameField.width);
			byte temp = bArrLine[index];
			bArrLine[index] = bArrLine[index2];
			bArrLine[index2] = temp;
		}
		// установить все
		for (int i = 0; i < count; i++)
			GameField.set(bArrLine[i], GameField.FULL);
	}

	protected final void placePlayer()
	{
		active = false;
		// Every life lost clears the field, dropping all blocks and bullets.
		GameField.clear();
		GUtillArray.fill(iArrBulletPos, -1);

		// The floor is the row below the player row. At level 1 it starts at 200, outside the
		// field, so nothing is drawn.
		final int rowBottom = sLast + GameField.width;
		for (int i = 0; i < GameField.width; i++)
			GameField.set(rowBottom + i, GameField.FULL);
		// фигура игрока
		figure_pos[0] = sLast + GUtillMath.rnd(GameField.width);
		figure_elem[0] = GameField.FULL;
	}
}
