/**
 * Игровая логика не привязанная к графике.
 */
public abstract class GameLogic
{
	/** текущие данные игры */
	protected int score = 0, scoreLevel = 0;
	public boolean active = false;// рабочее состояние фигуры
	/** состояния игры */
	protected boolean gameover = false, gameup = false;
	/**
	 * Информация о состоянии игры (4x4 бита): <br>
	 * 1111 1111 1111 1111 <br>
	 * <p>
	 * первый бит каждой четверки - количество жизней
	 */
	public static final int INFO_H = 4, INFO_LEN = INFO_H * INFO_H;
	/** информация */
	protected final boolean[] info = new boolean[INFO_LEN];
	/** позиции фигуры на поле */
	protected int[] figure_pos;
	/** значение которое записывается в позиции фигуры */
	protected byte[] figure_elem;
	/** максимальное и текущее количество жизней */
	private int life_max, life = 0;

	/**
	 * Базовая инициализация по игровой логике.
	 * 
	 * @param figureSize
	 *            размер фигуры которая будет объектом управления на поле игры.
	 */
	public GameLogic(int figureSize)
	{
		figure_pos = new int[figureSize];
		figure_elem = new byte[figureSize];
		life_max = 0;
		clear();
	}

	public GameLogic(int figureSize, int lifeMax)
	{
		figure_pos = new int[figureSize];
		figure_elem = new byte[figureSize];
		life_max = lifeMax;
		clear();
	}

	protected final void clear()
	{
		// While gameup is set nothing is reset, so score, lives and figure data carry over into
		// the next level.
		if (!gameup)
		{
			// очистить информацию
			GUtillArray.fill(info, false);
			// ни одна фигура не активна, все позиции и элементы фигуры не заданы
			GUtillArray.fill(figure_pos, -1);
			GUtillArray.fill(figure_elem, GameField.EMPTY);
			// обновить информацию о жизнях
			updateLifeInfo();
			/** состояния игры */
			gameover = false;
			gameup = false;
			active = false;
			/** текущие данные игры */
			score = 0;
			scoreLevel = 0;
			life = life_max;
			updateLifeInfo();
		}
	}

	protected void save() throws Exception
	{
		// The order here must match load(). The length is written so that load can size both
		// figure arrays.
		GUtillIo.writeInt(life);
		GUtillIo.writeInt(score);
		GUtillIo.writeInt(scoreLevel);
		GUtillIo.writeBooleanArray(info);
		GUtillIo.writeInt(figure_pos.length);
		GUtillIo.writeArray(figure_pos);
		GUtillIo.writeArray(figure_elem);
		// информация об активности фигуры не сохраняется
	}

	protected void load() throws Exception
	{
		// инициализация базовых параметров структуры
		gameover = false;
		gameup = false;
		// active is not stored, so a loaded game always waits for a new launch.
		active = false;
		// загрузка конкретных параметров игры
		life = GUtillIo.readInt();
		score = GUtillIo.readInt();
		scoreLevel = GUtillIo.readInt();
		GUtillIo.readBooleanArray(info);
		int len = GUtillIo.readInt();
		figure_pos = GUtillIo.readIntArray(len);
		figure_elem = GUtillIo.readByteArray(len);
	}

	/**
	 * Можно ли обновлять логику по игровому состоянию.
	 */
	protected final boolean canUpdate()
	{
		return !gameover && !gameup;
	}

	/**
	 * Уменьшить количество жизней на игровом экране.
	 * 
	 * @see {@link #info}
	 */
	protected final void lifeDecr()
	{
		if (life >= 1)
		{
			life--;
			updateLifeInfo();
		}
		// With life_max 0, life stays 0 and the first call ends the game; otherwise the player is
		// placed again.
		if (life == 0)
			gameover = true;
		else
			placePlayer();
	}

	/**
	 * Размещаем бойца на экран.
	 * <p>
	 * Информация о фигуре задается и вносится в структуру игрового поля.
	 */
	protected abstract void placePlayer();

	/**
	 * Подготовить игровое поле для уровня.
	 * 
	 * @param level
	 *            текущий уровень игры.
	 */
	public abstract void updateLevel(int level);

	/**
	 * Обновляет все состояния всех фигур, а также <br>
	 * событий необходимых для которых из-за их <br>
	 * отсутствие невозможно будет продолжить игру <br>
	 */
	public abstract void updateState();

	/**
	 * Вызывается часто в каждом кадре. <br>
	 * Изменяет состояние фигуры на поле. <br>
	 * 
	 * @return <b>true</b> - если произошло бновление поля<br>
	 *         <b>false</b> - если фигура не имеет других трансформаций в данном цикле
	 */
	public abstract boolean updateEvent();

	/**
	 * One life per row: cells 12, 8, 4 and 0 are lit for lives 1 to 4, e.g. life 2 lights 12 and
	 * 8. With life_max 0 info is left untouched.
	 */
	private final void updateLifeInfo()
	{
		if (life_max > 0)
		{
			for (int i = 1; i <= INFO_H; i++)
				info[INFO_LEN - (i * INFO_H)] = i <= life;
		}
	}
}
