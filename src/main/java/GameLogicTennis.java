/**
 * <p>
 * <b>Tennis game logic class. </b>
 * </p>
 */
public class GameLogicTennis extends GameLogic
{
	
	/**
	 * figure_pos keeps the top racket in slots 0..size-1 and the bottom racket from slot
	 * RACKET_MAX_SIZE on. This is why the constructor asks for 6 slots.
	 */
	private static final byte		RACKET_MAX_SIZE	= 3;
	
	private static final byte		SCORE_INC		= 10;
	
	/**
	 * sScoreUp is SCORE_UP_MIN + levelId * SCORE_UP_INC; for example, level 3 needs 300 + 2 * 400
	 * = 1100 points.
	 */
	private static final int		SCORE_UP_MIN	= 300;
	private static final int		SCORE_UP_INC	= 400;
	
	private static final int		LIFE_MAX		= 3;
	
	private byte					bRacketSize		= RACKET_MAX_SIZE;
	
	/**
	 * These are the racket rows. Solid wall rows are drawn at bRacketTop - 1 and bRacketBottom +
	 * 1.
	 */
	private byte					bRacketBottom;
	private byte					bRacketTop;
	
	/**
	 * Index 0 is the ball column, checked against 0 and last_in_line. Index 1 is the ball row,
	 * checked against the ball borders.
	 */
	private final short[]			sBallPos		= new short[2];
	/* actual racket left border */
	private byte					bRacketLeft;
	/* actual racket right border */
	private byte					bRacketRight;
	/* racket right border */
	private byte					bRacketBorderRight;
	
	/**
	 * The barrier is a horizontal segment on row bBarrierTop with direction bBarrierV of +1 or -1.
	 * bBarrierTick counts 1..3, and the barrier moves on every third tick.
	 */
	private byte					bBarrierSize;
	
	private byte					bBarrierLeft;
	private byte					bBarrierRight;
	private byte					bBarrierTop;
	private byte					bBarrierV;
	private byte					bBarrierTick;
	/* top border for ball position */
	private byte					bBallBorderTop;
	/* bottom border for ball position */
	private byte					bBallBorderBottom;
	
	/* vertical ball step direction: 2 - up, 3 - down */
	private byte					bStepV;
	/* horizontal ball step direction: 0 - left, 1 - right */
	private byte					bStepH;
	
	private short					sScoreUp		= 0;
	
	public GameLogicTennis()
	{
		super( 6, LIFE_MAX );
	}
	
	/**
	 * The write order must match load.
	 */
	public final void save() throws Exception
	{
		super.save();
		GUtillIo.writeByte( bRacketSize );
		GUtillIo.writeByte( bRacketBottom );
		GUtillIo.writeByte( bRacketTop );
		GUtillIo.writeByte( bRacketLeft );
		GUtillIo.writeByte( bRacketRight );
		GUtillIo.writeByte( bRacketBorderRight );
		GUtillIo.writeByte( bBarrierSize );
		GUtillIo.writeByte( bBarrierTop );
		GUtillIo.writeByte( bBarrierLeft );
		GUtillIo.writeByte( bBarrierRight );
		GUtillIo.writeByte( bBarrierV );
		GUtillIo.writeByte( bBallBorderTop );
		GUtillIo.writeByte( bBallBorderBottom );
		GUtillIo.writeByte( bStepH );
		GUtillIo.writeByte( bStepV );
		GUtillIo.writeShort( sScoreUp );
		GUtillIo.writeArray( sBallPos );
	}
	
	public final void load() throws Exception
	{
		super.load();
		bRacketSize = GUtillIo.readByte();
		bRacketBottom = GUtillIo.readByte();
		bRacketTop = GUtillIo.readByte();
		bRacketLeft = GUtillIo.readByte();
		bRacketRight = GUtillIo.readByte();
		bRacketBorderRight = GUtillIo.readByte();
		bBarrierSize = GUtillIo.readByte();
		bBarrierTop = GUtillIo.readByte();
		bBarrierLeft = GUtillIo.readByte();
		bBarrierRight = GUtillIo.readByte();
		bBarrierV = GUtillIo.readByte();
		bBallBorderTop = GUtillIo.readByte();
		bBallBorderBottom = GUtillIo.readByte();
		bStepH = GUtillIo.readByte();
		bStepV = GUtillIo.readByte();
		sScoreUp = GUtillIo.readShort();
		GUtillIo.read( sBallPos );
		// After reading the state, load redraws the solid rows outside both rackets, just as
		// placePlayer does.
		int rowTop = ( bRacketTop - 1 ) * GameField.width;
		int rowBottom = ( bRacketBottom + 1 ) * GameField.width;
		for(int i=0;i<GameField.width;i++){
			GameField.set(rowTop+i,GameField.FULL);
			GameField.set(rowBottom+i,GameField.FULL);
		}
	}
	
	public final void updateLevel( final int level )
	{
		clear();
		int levelId = level - 1;
		sScoreUp = (short) ( SCORE_UP_MIN + levelId * SCORE_UP_INC );
		
		// The racket shrinks with level: levelId 0..9 keeps size 3, and levelId 10 gives 3 - 30 /
		// 30 = 2.
		bRacketSize = (byte) (RACKET_MAX_SIZE - ( levelId * RACKET_MAX_SIZE ) / 30);
		
		// The rackets move inward as levels rise. For example, levelId 3 puts the top racket on
		// row 1 and the bottom one on row height - 3.
		bRacketTop = (byte) (levelId / 2);
		bRacketBottom = (byte) ( GameField.height - 1 - levelId / 2 - levelId % 2 );
		bRacketBorderRight = (byte) (GameField.width - bRacketSize);
		
		
		
		// The ball bounces between the rows just inside the two rackets.
		bBallBorderTop = (byte) ( bRacketTop + 1 );
		bBallBorderBottom = (byte) ( bRacketBottom - 1 );
		
		// The barrier width is 2 + levelId / 7. It always restarts at column 3 on row 9, moving
		// right.
		bBarrierSize=(byte) (2+levelId/7);
		bBarrierLeft=3;
		bBarrierTop=9;
		bBarrierV=1;
		bBarrierTick=1;
		updateBarrier();
		placePlayer();
			
	}
		
	public final void updateState()
	{
		if ( active && canUpdate() )
		{
			boolean decr = false;
			// The ball cell is erased before the move and redrawn at its new spot later in this
			// tick.
			GameField.set( sBallPos, GameField.EMPTY );
			// The side walls force the horizontal direction before any racket test.
			if ( sBallPos[0] == 0 )
			{
				bStepH = GameField.STEP_RIGHT;
			}
			else if ( sBallPos[0] == GameField.last_in_line )
			{
				bStepH = GameField.STEP_LEFT;
			}
			// The ball sits next to a racket row and is heading toward it. A hit inside the racket
			// reverses vertical motion. A hit one cell past the edge the ball is coming from
			// reverses both directions. Anything else costs a life.
			if ( ( ( sBallPos[1] == bBallBorderTop ) && ( bStepV == GameField.STEP_UP ) ) || ( ( ( sBallPos[1] == bBallBorderBottom ) && ( bStepV == GameField.STEP_DOWN ) ) ) )
			{
				if ( bStepH == GameField.STEP_LEFT )
				{
					if ( ( sBallPos[0] <= bRacketRight ) && ( sBallPos[0] >= bRacketLeft ) )
					{
						score += SCORE_INC;
						scoreLevel+=SCORE_INC;
						changeStepV();
					}
					else if ( ( sBallPos[0] ) == ( bRacketRight + 1 ) )
					{
						score += SCORE_INC;
						scoreLevel+=SCORE_INC;
						changeStepV();
						changeStepH();
					}
					else
					{
						lifeDecr();
						decr = true;
					}
				}
				else
				{
					if ( ( sBallPos[0] >= bRacketLeft ) && ( sBallPos[0] <= bRacketRight ) )
					{
						score += SCORE_INC;
						scoreLevel+=SCORE_INC;
						changeStepV();
					}
					else if ( ( sBallPos[0] ) == ( bRacketLeft - 1 ) )
					{
						score += SCORE_INC;
						scoreLevel+=SCORE_INC;
						changeStepV();
						changeStepH();
					}
					else
					{
						lifeDecr();
						decr = true;
					}
				}
			}
			// The probes look at the cell straight ahead vertically (tb), the diagonal (diag) and
			// the side (lr). A lone diagonal hit reverses both axes; otherwise each blocked axis
			// reverses.
			if ( !gameover && !decr )
			{
				short[] next = new short[2];
				int score_was = score;
				next[1] = (short) ( sBallPos[1] + ( bStepV == GameField.STEP_UP ? -1 : 1 ) );
				
				next[0] = sBallPos[0];
				boolean tb = false;
				boolean lr = false;
				boolean diag = false;
				
				if ( GameField.get( next ) == GameField.FULL )
				{
					System.out.println("1");
					tb = true;
				}
				next[0] += bStepH == GameField.STEP_LEFT ? -1 : 1;
				// The diagonal and side probes are skipped when the next column would fall off the
				// field.
				if ( ( next[0] != GameField.width ) && ( next[0] != -1 ) )
				{
					if ( GameField.get( next ) == GameField.FULL ){
						
						System.out.println("2");
						diag = true;
					}
					next[1] = sBallPos[1];
					if ( GameField.get( next ) == GameField.FULL )
					{
						System.out.println("3");
						lr = true;
					}
				}
				if ( diag && !lr && !tb )
				{
					changeStepH();
					changeStepV();
				}
				else
				{
					if ( lr )
					{
						changeStepH();
					}
					if ( tb )
					{
						changeStepV();
					}
				}
				// The wall override runs again because the probes may have flipped bStepH into a
				// side wall.
				if ( sBallPos[0] == 0 )
				{
					bStepH = GameField.STEP_RIGHT;
				}
				else if ( sBallPos[0] == GameField.last_in_line )
				{
					bStepH = GameField.STEP_LEFT;
				}
			}
			if ( !gameover && active)
			{		
				sBallPos[1] += bStepV == GameField.STEP_DOWN ? 1 : -1;
				sBallPos[0] += bStepH == GameField.STEP_RIGHT ? 1 : -1;
				// The barrier is about to shift on this tick (tick 3) into the ball's new cell
				// from the side it moves toward. The ball is pushed one more column in the
				// barrier's direction.
				if((sBallPos[1]==bBarrierTop)&&(sBallPos[0]==bBarrierRight+1)&&(bBarrierV==1)&&(bBarrierTick==3)){
					sBallPos[0]=(short) (sBallPos[0]+1);
				}	
					if((sBallPos[1]==bBarrierTop)&&(sBallPos[0]==bBarrierLeft-1)&&(bBarrierV==-1)&&(bBarrierTick==3)){
					sBallPos[0]=(short) (sBallPos[0]-1);
				}
				GameField.set( sBallPos, GameField.FULL );
				// The barrier advances only every third ball move, and the counter then restarts
				// at 1.
				if(bBarrierTick==3){
					updateBarrier();	
					bBarrierTick=1;
				}else{
					bBarrierTick=(byte) (bBarrierTick+1);
				}
	
			}
			// Reaching the level threshold resets scoreLevel and raises gameup.
			if(scoreLevel >= sScoreUp)
		    {
			   scoreLevel=0;
			   gameup = true;
	    	}
		}
		
	}
	
	public final boolean updateEvent()
	{
		boolean result = false;
		if ( canUpdate() )
		{
			// Fire starts play. Left takes precedence over right, and the racket's left edge stays
			// within 0..bRacketBorderRight.
			if ( E.kStates[E.K_FIRE] && !active )
			{
				active = true;
				result = true;
			}
			if ( active )
			{
				if ( E.kStates[E.K_LEFT] )
				{
					if ( bRacketLeft > 0 )
					{
						bRacketLeft--;
						result = true;
					}
				}
				else if ( E.kStates[E.K_RIGHT] )
				{
					if ( bRacketLeft < bRacketBorderRight )
					{
						bRacketLeft++;
						result = true;
					}
				}
			}
			if ( result )
			{
				// figure_pos is rebuilt only when the racket moved or play started.
				updateFigure();
			}
		}
		return result;
	}
	
	private final void updateFigure()
	{
		// Both rackets share one column range, so only the rows differ between the top and bottom
		// cells.
		bRacketRight = (byte) ( bRacketLeft + bRacketSize - 1 );
		int topIndex = bRacketTop * GameField.width + bRacketLeft;
		int bottomIndex = bRacketBottom * GameField.width + bRacketLeft;
		for ( int i = 0 ; i < bRacketSize ; i++ )
		{
			figure_pos[i] = topIndex + i;
			figure_pos[RACKET_MAX_SIZE + i] = bottomIndex + i;
		}
		// Before play starts, the ball follows the racket centre and blinks.
		if ( !active )
		{
			GameField.set( sBallPos, GameField.EMPTY );
			sBallPos[0] = (short) ( bRacketLeft + bRacketSize / 2 );
			GameField.set( sBallPos, GameField.BLINK );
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
	
	protected final void placePlayer()
	{
		active = false;
		// The racket is centred. With a width of 10 and size 3, the left edge is 3 and the ball
		// column is 4.
		bRacketLeft =(byte)( ( GameField.width - bRacketSize ) / 2 );
		sBallPos[1] =  bBallBorderBottom ;
		sBallPos[0] = (short)( bRacketLeft + bRacketSize / 2 );
		int rowTop = ( bRacketTop - 1 ) * GameField.width;
		int rowBottom = ( bRacketBottom + 1 ) * GameField.width;
		for(int i=0;i<GameField.width;i++){
			GameField.set(rowTop+i,GameField.FULL);
			GameField.set(rowBottom+i,GameField.FULL);
		}
		GameField.set( sBallPos, GameField.FULL );
		// Every serve starts on the bottom border row, moving up and to the right.
		bStepV = GameField.STEP_UP;
		bStepH = GameField.STEP_RIGHT;
		GUtillArray.fill( figure_elem, GameField.FULL );
		updateFigure();
	}
	
	protected final void updateBarrier(){
		// This erases the barrier, flips its direction at an edge, shifts it one column and
		// redraws it. The edge check comes before the shift, so it stays within 0..last_in_line.
		bBarrierRight = (byte) ( bBarrierLeft + bBarrierSize - 1 );
		for ( int i = bBarrierLeft ; i <= bBarrierRight ; i++ )
		{
			GameField.set( i, bBarrierTop, GameField.EMPTY );
		}
		if((bBarrierRight==GameField.last_in_line)&&(bBarrierV==1)){
			bBarrierV=-1;
		}
		if((bBarrierLeft==0)&&(bBarrierV==-1)){
			bBarrierV=1;
		}
		bBarrierLeft +=  bBarrierV ;
		bBarrierRight += bBarrierV ;
		for ( int i = bBarrierLeft ; i <= bBarrierRight ; i++ )
		{
			GameField.set( i, bBarrierTop, GameField.FULL );
		}
	}

}
