/**
 * Игровое поле размером: 10 ширина и 20 длина
 */
public class GameField
{
	/** Состояния клетки */
	public static final byte EMPTY = 0;
	public static final byte FULL = 1;
	public static final byte BLINK = 2;

	/** Граница клетки */
	public static final byte BORDER_NONE = -1;// нет границы
	public static final byte BORDER_TOP = 0;// сверху
	public static final byte BORDER_LEFT = 1;// слева
	public static final byte BORDER_RIGHT = 2;// справа
	public static final byte BORDER_BOTTOM = 3;// снизу

	/** Размеры игрового поля */
	public static final int size = 200;
	public static final byte width = 10;
	public static final byte height = 20;

	/**
	 * Шаги для изменения указальной позиций <br>
	 * По умолчанию: в эти направления измеяется текущая позиций
	 */
	public static final byte STEP_LEFT = 0;
	public static final byte STEP_RIGHT = 1;
	public static final byte STEP_UP = 2;
	public static final byte STEP_DOWN = 3;

	/**
	 * шаги для изменения указальной позиций <br>
	 * По умолчанию: в эти направления измеяется текущая позиций
	 */
	public static final short[] step =
	{
	/* left */-1,
			/* right */1,
			/* up */-10,
			/* down */10 };

	/** локальная структура данных игрового поля */
	private static final byte[] field = new byte[size];

	/** индексы крайних позиций на поле */
	public static final int
			last = size - 1,// последняя
			last_row = size - width, // начало последней строки
			last_in_line = last % width; // последняя позиция каждой линии (не строки)

	/** сгеннерированные заранее приоритетные заполнения свободных клеток на поле */
	public static final short[] fill = new short[size];

	/**
	 * Инициализация игрового поля
	 */
	public static final void init()
	{
		// генерация приоритетных позиций для размещения чегото на игровом поле
		initFillWay();
	}

	/**
	 * Очистить игровое поле
	 */
	public static final void clear()
	{
		GUtillArray.fill(field, EMPTY);
	}

	/**
	 * Сохранение игрового поля
	 */
	public static final void save() throws Exception
	{
		GUtillIo.writeArray(field);
	}

	/**
	 * Загрузка игрового поля
	 * 
	 * @throws Exception
	 */
	public static final void load() throws Exception
	{
		GUtillIo.read(field);
	}

	/**
	 * Получить значение ячейки поля <br>
	 * Координата измеряется парой (x,y)
	 * 
	 * @param pos
	 *            позиция по которой берется значение
	 * @return значение по указанной позиций
	 */
	public static final byte get(short[] pos)
	{
		int index = pos[1] * width + pos[0];
		return get(index);
	}

	/**
	 * Получить значение ячейки поля <br>
	 * Координата измеряется парой (x,y)
	 * 
	 * @param x
	 *            координата позиций по оси X
	 * @param y
	 *            координата позиций по оси Y
	 * @return значение по указанной позиций
	 */
	public static final byte get(int x, int y)
	{
		// Only the flat index is range-checked, so an x outside 0..9 reads a neighbouring row,
		// e.g. (10, 0) reads index 10, which is cell (0, 1).
		int index = y * width + x;
		return get(index);
	}

	/**
	 * Получить значение ячейки поля
	 * 
	 * @param index
	 *            позиция по которой берется значение
	 * @return значение по указанной позиций
	 */
	public static final byte get(int index)
	{
		// Any index outside 0..size-1 reads as FULL, so callers see the space beyond the field as
		// solid.
		byte result = FULL;
		if (index >= 0 && index < size)
		{
			result = field[index];
		}
		return result;
	}

	/**
	 * Установить значение в указанной позиций <br>
	 * Координата измеряется парой (x,y)
	 * 
	 * @param x
	 *            координата позиций по оси X
	 * @param y
	 *            координата позиций по оси Y
	 * @param state
	 *            значение которое нужно установить
	 */
	public static final void set(int x, int y, byte state)
	{
		int index = y * width + x;
		set(index, state);
	}

	/**
	 * Установить значение в указанной позиций <br>
	 * Координата измеряется парой (x,y)
	 * 
	 * @param pos
	 *            позиция
	 * @param state
	 *            значение которое нужно установить
	 */
	public static final void set(short[] pos, byte state)
	{
		int index = pos[1] * width + pos[0];
		set(index, state);
	}

	public static final void set(int index, byte state)
	{
		// Writes outside 0..size-1 are dropped without error.
		if (index >= 0 && index < size)
		{
			field[index] = state;
		}
	}

	public static final byte[] border(short[] pos)
	{
		int index = pos[1] * width + pos[0];
		return border(index);
	}

	public static final byte[] border(int index)
	{
		// Returns zero, one or two flags. A corner gets a side flag and a top or bottom flag, e.g.
		// 0 gives {LEFT, TOP} and 199 gives {RIGHT, BOTTOM}.
		byte[] result = new byte[0];
		if ((index + 1) % width == 0)
		{
			result = GUtillArray.add(result, BORDER_RIGHT);
		}
		else if (index % width == 0)
		{
			result = GUtillArray.add(result, BORDER_LEFT);
		}
		if (index < width)
		{
			result = GUtillArray.add(result, BORDER_TOP);
		}
		else if (index + width >= size)
		{
			result = GUtillArray.add(result, BORDER_BOTTOM);
		}
		return result;
	}

	/**
	 * Сгенерировать порядок заполнения поля по спирали от левого верхнего угла
	 */
	private static final void initFillWay()
	{
		/** локальная вспомогательная структура данных для генерации позиций заполнения */
		boolean[] visited = new boolean[size];
		// инициализация
		GUtillArray.fill(visited, false);
		GUtillArray.fill(fill, (short) 0);
		/** текущее направление движения*/
		int direction = STEP_RIGHT;
		// начальная позиция
		int index = 0, next = index;
		// Result: fill[0..9] = 0..9, then 19, 29 ... 199, then 198 ... 190, then 180 ... 10, then
		// 11 ... 18, winding inward until all 200 cells are listed once.
		for (int cur = 0; cur < size; cur++)
		{
			// попробовать в данном направлении найти выход
			next = index + step[direction];
			/**
			 * Если следующая клетка вне поля, за краем строки или уже посещена, <br>
			 * направление поворачивается по часовой стрелке
			 */
			switch (direction)
			{
				/** Получить сдвиг-лево */
				case STEP_LEFT:
					// (next + 1) % width == 0 means the step left wrapped onto the last column of
					// the previous row.
					if (next < 0 || (next + 1) % width == 0 || visited[next])// точки не существует, она крайняя правая или уже посещена
						direction = STEP_UP;
					break;
				/** Получить сдвиг-право */
				case STEP_RIGHT:
					// next % width == 0 means the step right wrapped onto the first column of the
					// next row.
					if (next > last || next % width == 0 || visited[next])// точки не существует, она крайняя левая или уже посещена
						direction = STEP_DOWN;
					break;
				/** Получить сдвиг-вверх */
				case STEP_UP:
					if (next < 0 || visited[next])// точки не существует или она уже посещена
						direction = STEP_RIGHT;
					break;
				/** Получить сдвиг-вниз */
				case STEP_DOWN:
					if (next > last || visited[next])// точки не существует или она уже посещена
						direction = STEP_LEFT;
					break;
			}
			/*
			 * Закрепить посещенную позицию поля <br>
			 * Записать текущую позицию и получить следующую
			 */
			visited[index] = true;
			fill[cur] = (short) index;
			// The direction turns at most once per cell; in this spiral the turned direction stays
			// open until the last cell.
			index += step[direction];
		}
	}
}
