/**
 * <p>
 * <b>Snake game logic class. </b>
 * </p>
 */
public final class GameLogicSnake extends GameLogic
{

	/**
	 * LEN_MAX goes to the superclass constructor and is the highest body-cell count the snake can
	 * reach, as the second argument goes to LIFE_MAX.
	 */
	private static final int			LEN_MAX		= 30;
	/**
	 * placePlayer sets the target iLen to LEN_UP plus the level bonus and the start tail index to
	 * LEN_MIN plus the bonus minus 1. At level 1 the snake starts with indices 0..3, and the round
	 * ends once iLast reaches 12.
	 */
	private static final int			LEN_UP		= 12;
	private static final int			LEN_MIN		= 4;
	private static final int			LIFE_MAX	= 3;
	/**
	 * This is the extra length per level, multiplied by iLevel in placePlayer.
	 */
	private static final byte			LEN_INC		= 1;
	private static final int			SCORE_INC	= 20;
	
	// per move: key id, step direction, opposite (blocked) step direction
	private static final byte[]			MOVE		= {
			E.K_LEFT, GameField.STEP_LEFT, GameField.STEP_RIGHT,
			E.K_RIGHT, GameField.STEP_RIGHT, GameField.STEP_LEFT,
			E.K_UP, GameField.STEP_UP, GameField.STEP_DOWN,
			E.K_DOWN, GameField.STEP_DOWN, GameField.STEP_UP };
	/**
	 * Each MOVE row is MOVE_LEN bytes wide, so an entry is read at row * MOVE_LEN plus MOVE_KEY,
	 * MOVE_STEP or MOVE_STOP.
	 */
	private static final int			MOVE_COUNT	= 4;
	private static final int			MOVE_KEY	= 0;
	private static final int			MOVE_STEP	= 1;
	private static final int			MOVE_STOP	= 2;
	private static final int			MOVE_LEN	= 3;
	
	private static boolean bIsOnFast=false;
	
	/**
	 * This indexes GameField.step to find the next head cell, and checkCollision switches on it to
	 * pick the wall to test.
	 */
	public int iStepCur;
	
	/**
	 * This holds the field index of the food, or -1 when no food is placed. updateState places new
	 * food on the next tick when it sees -1.
	 */
	private int							iFood;
	/**
	 * This is the index in figure_pos of the tail cell, so the body occupies slots 0..iLast with
	 * slot 0 as the head.
	 */
	private int							iLast;
	private int							iLen;
	private int							iLevel;
	
	/**
	 * <p>
	 * <b>Constructor. Creates <code>GameLogic</code> object for <code>Snake</code> game. </b>
	 * </p>
	 */
	public GameLogicSnake()
	{
		super( LEN_MAX, LIFE_MAX );
		iStepCur = GameField.STEP_UP;
		iFood = -1;
		// The start value 3 equals LEN_MIN - 1, the level-1 start tail index.
		iLast = 3;
		iLen = 0;
		iLevel = 1;
	}
	
	/**
	 * <p>
	 * <b>Saving function. Saves current state of <code>Snake</code> game. </b>
	 * </p>
	 * 
	 * @throws Exception
	 * 
	 */
	protected final void save() throws Exception
	{
		// Values are written in the same order load reads them back; changing one side needs the
		// same change on the other.
		super.save();
		GUtillIo.writeInt( iFood );
		GUtillIo.writeInt( iLen );
		GUtillIo.writeInt( iLast );
		GUtillIo.writeInt( iStepCur );
	}
	
	/**
	 * <p>
	 * <b>Loading function. Loads saved state of <code>Snake</code> game. </b>
	 * </p>
	 * 
	 * @throws Exception
	 * 
	 */
	protected final void load() throws Exception
	{
		super.load();
		iFood = GUtillIo.readInt();
		iLen = GUtillIo.readInt();
		iLast = GUtillIo.readInt();
		iStepCur = GUtillIo.readInt();
	}
	
	/**
	 * <p>
	 * <b>Level updating function. </b>
	 * </p>
	 * 
	 * @param level
	 * 
	 */
	public final void updateLevel( final int level )
	{
		clear();
		// The level argument counts from 1 but iLevel counts from 0, because placePlayer
		// multiplies it into the length bonus.
		iLevel = level - 1;
		placePlayer();
		// placeFood runs after placePlayer so the food avoids the freshly placed head.
		placeFood();
	}
	
	/**
	 * <p>
	 * <b>Player state updating function. </b>
	 * </p>
	 * 
	 * 
	 */
	public final void updateState()
	{
		if ( active && canUpdate() )
		{
			
			if ( iFood == -1 )
			{
				placeFood();
			}
			// The next head cell is computed before the collision test, and the test itself looks
			// at the current head and iStepCur.
			int iNext = figure_pos[0] + GameField.step[iStepCur];
			// A wall or self hit costs a life, and the snake does not move on that tick.
			if ( checkCollision() )
			{
				lifeDecr();
			}
			else if ( iNext == iFood )
			{
				// Clearing the food cell and setting iFood to -1 makes the next tick place new
				// food.
				GameField.set( iFood, GameField.EMPTY );
				iFood = -1;
				// This passes iLast + 1 rather than the iLast of a plain move, and iLast then
				// grows by one, so eating keeps one more body cell.
				GUtillArray.moveIn( figure_pos, iLast + 1, 0 );
				figure_pos[0] = iNext;
				score += SCORE_INC;
				
				iLast++;
				// Reaching the target length ends the round. placePlayer resets iLast to the
				// level's start value, so the line after this block marks that reset index.
				if ( iLast == iLen )
				{
					gameup = true;
				
					placePlayer();
					placeFood();
					
					
				}
				figure_elem[iLast] = GameField.FULL;
				
			}
			else
			{
				// On a plain move, the head goes into slot 0 after the body has moved.
				GUtillArray.moveIn( figure_pos, iLast, 0 );
				figure_pos[0] = iNext;
			}
		}
	}
	
	/**
	 * <p>
	 * <b>Key event handle function. </b>
	 * </p>
	 * 
	 * @return <code>true</code> if player state is updated
	 * 
	 */
	public final boolean updateEvent()
	{
		boolean result = false;
		if ( canUpdate() )
		{
			// placePlayer clears active, so each new snake waits for fire before it moves.
			if ( E.kStates[E.K_FIRE] && !active )
			{
				active = true;
				result = true;
			}
			else if ( active )
			{
				// The first pressed key in MOVE order wins. Pressing the current direction
				// advances at once. The opposite direction is refused by the stop entry, so the
				// snake cannot reverse onto itself, and then result stays false.
				for ( int i = 0, k = 0 ; i < MOVE_COUNT ; i++ )
				{
					k = i * MOVE_LEN;
					int key = MOVE[k + MOVE_KEY];
					int step = MOVE[k + MOVE_STEP];
					int stop = MOVE[k + MOVE_STOP];
					if ( E.kStates[key] )
					{
						if ( iStepCur == step )
						{
							updateState();
							result = true;
							break;
						}
						if ( iStepCur != stop )
						{
							iStepCur = step;
							updateState();
							result = true;
							break;
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * <p>
	 * <b>Collisions checking function. </b>
	 * </p>
	 * 
	 * @return <code>true</code> if player collides environment
	 * 
	 */
	private final boolean checkCollision()
	{
		// border reports which field edges the head touches. Heading toward one of those edges
		// counts as a wall hit.
		byte[] border = GameField.border( figure_pos[0] );
		boolean result = false;
		switch ( iStepCur )
		{
			case GameField.STEP_LEFT :
				if ( GUtillArray.contains( border, GameField.BORDER_LEFT ) )
				{
					result = true;
				}
				break;
			case GameField.STEP_RIGHT :
				if ( GUtillArray.contains( border, GameField.BORDER_RIGHT ) )
				{
					result = true;
				}
				break;
			case GameField.STEP_UP :
				if ( GUtillArray.contains( border, GameField.BORDER_TOP ) )
				{
					result = true;
				}
				break;
			case GameField.STEP_DOWN :
				if ( GUtillArray.contains( border, GameField.BORDER_BOTTOM ) )
				{
					result = true;
				}
				break;
		}
		if ( !result )
		{
			// The self hit test compares the head with every body cell from 1 to iLast.
			for ( int i = 1 ; i <= iLast ; i++ )
			{
				if ( figure_pos[i] == figure_pos[0] )
				{
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	protected final void placePlayer()
	{
		active = false;
		// For example, level 3 gives iLevel 2 and inc 2, so iLen is 14 and iLast is 5, a six-cell
		// snake.
		int inc = iLevel * LEN_INC;
		iLen = LEN_UP + inc;
		iLast = LEN_MIN + inc - 1;
		// Filling with -1 leaves only the head on the field; body slots fill in as the snake
		// moves.
		GUtillArray.fill( figure_pos, -1 );
		do
		{
			// The head index is last_row + 1 + rnd(width - 2), retried while it equals the current
			// food cell.
			figure_pos[0] = GameField.last_row + 1 + GUtillMath.rnd( GameField.width - 2 );
		}
		while ( figure_pos[0] == iFood );
		iStepCur = GameField.STEP_UP;
		for ( int i = 0 ; i <= iLast ; i++ )
		{
			figure_elem[i] = GameField.FULL;
		}
	}
	
	private final void placeFood()
	{
		int rand;
		iFood = -1;
		// This retries random cells until one is not in figure_pos. There is no cap on the number
		// of tries.
		while ( iFood == -1 )
		{
			rand = GUtillMath.rnd( GameField.size );
			if ( !GUtillArray.contains( figure_pos, rand ) )
			{
				iFood = rand;
			}
		}
		GameField.set( iFood, GameField.BLINK );
	}
	
}
