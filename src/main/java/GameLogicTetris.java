/**
 * <p>
 * <b>Tetris game logic class. </b>
 * </p>
 */
public final class GameLogicTetris extends GameLogic
{
	/**
	 * Each int packs one rotation state as four 4-bit cells in a 4x4 box, with row = nibble / 4
	 * and column = nibble % 4. Each inner array lists the states of one piece.
	 */
	private static final int[][]	FIGURES			= {
													{ 0x159D, 0x89AB },
													{ 0x76AE, 0x9ABF, 0x6AED, 0x59AB },
													{ 0x459D, 0x6A98, 0x59DE, 0xC89A },
													{ 0x569A },
													{ 0x489D, 0x8956 },
													{ 0x7BAE, 0x56AB },
													{ 0x6ABE, 0x9AEB, 0x69AE, 0x69AB }, };
	
	/**
	 * The level threshold is 3000 + (level - 1) * 800; for example, level 2 needs 3800.
	 */
	private static final int		SCORE_UP_MIN	= 3000;
	private static final int		SCORE_UP_INC	= 800;
	
	private static final int		FIGURE_COUNT	= 7;
	private static final int		FIGURE_H		= 4;
	private static final int		FIGURE_H2		= FIGURE_H / 2;
	
	private static final int		SCORE_INC		= 100;
	
	/**
	 * The next piece and its state are chosen one spawn ahead so generateFigure can mark them in
	 * info.
	 */
	private int						iFigureNext		= 0;
	private int						iStateNext		= 0;
	
	/**
	 * A value of -1 means no piece is falling, and updateState then spawns one. iStateCount is the
	 * state count of the current piece.
	 */
	private int						iFigureCur		= -1;
	private int						iStateCur		= 0;
	private int						iStateCount		= 1;
	
	/**
	 * This is the column and row of the piece's 4x4 box on the field. iArrPosInit is its spawn
	 * point.
	 */
	private final int[]				iArrPos			= new int[2];
	private final int[]				iArrPosInit		= new int[2];
	
	/**
	 * While lock is true, the piece has landed and updateEvent clears full rows. iLineToEmpty is
	 * -1 between rows, otherwise the next cell index to erase.
	 */
	private boolean					lock			= true;
	private int						iLineToEmpty	= -1;
	private short					sScoreUp		= 0;
	
	public GameLogicTetris()
	{
		super( FIGURE_H );
	}
	
	protected final void save() throws Exception
	{
		super.save();
		GUtillIo.writeInt( iFigureNext );
		GUtillIo.writeInt( iFigureCur );
		GUtillIo.writeInt( iStateCur );
		GUtillIo.writeInt( iStateNext );
		GUtillIo.writeInt( iStateCount );
		GUtillIo.writeArray( iArrPos );
		GUtillIo.writeArray( iArrPosInit );
		GUtillIo.writeBoolean( lock );
		GUtillIo.writeInt( iLineToEmpty );
		GUtillIo.writeShort( sScoreUp );
	}
	
	protected final void load() throws Exception
	{
		super.load();
		iFigureNext = GUtillIo.readInt();
		iFigureCur = GUtillIo.readInt();
		iStateCur = GUtillIo.readInt();
		iStateNext = GUtillIo.readInt();
		iStateCount = GUtillIo.readInt();
		GUtillIo.read( iArrPos );
		GUtillIo.read( iArrPosInit );
		lock = GUtillIo.readBoolean();
		iLineToEmpty = GUtillIo.readInt();
		sScoreUp = GUtillIo.readShort();
	}
	
	public final void updateLevel( final int level )
	{
		clear();
		
		iArrPosInit[0] = (GameField.width - FIGURE_H) / 2;
		// With a width of 10 the box spawns at column 3. Row -4 keeps the whole box above the
		// field.
		iArrPosInit[1] = -FIGURE_H;
		
		iFigureCur = -1;
		iFigureNext = GUtillMath.rnd( FIGURE_COUNT );
		iStateCount = FIGURES[iFigureNext].length;
		iStateNext = GUtillMath.rnd( iStateCount );
		lock = false;
		active = true;
		
		sScoreUp = (short) ( SCORE_UP_MIN + ( ( level - 1 ) * SCORE_UP_INC ) );
		// Rising levels pre-fill junk rows from the bottom. For example, level 4 gives one
		// random-filled row plus a partial row above it.
		int lines_full = ( level - 1 ) / 2;
		int lines_half = ( level - 1 ) % 2;
		
		for ( int i = 0 ; i < lines_full ; i++ )
		{
			int count = GUtillMath.rnd( GameField.width );
			int cur = 0;
			int index;
			int empty = 0;
			int row_first = GameField.size - ( i + 1 ) * GameField.width;
			// This retries random columns until count distinct empty cells are filled.
			while ( cur < count )
			{
				index = GUtillMath.rnd( GameField.width );
				empty = GameField.get( row_first + index );
				if ( empty == GameField.EMPTY )
				{
					GameField.set( row_first + index, GameField.FULL );
					cur++;
				}
			}
		}
		
		if ( lines_half == 1 )
		{
			int row_first = GameField.size - ( lines_full + 1 ) * GameField.width;
			// The partial row gets fewer cells, under width * 3 / 5.
			int count = GUtillMath.rnd( GameField.width * 3 / 5 );
			int index;
			int empty = 0;
			int cur = 0;
			while ( cur < count )
			{
				index = GUtillMath.rnd( GameField.width );
				empty = GameField.get( row_first + index );
				if ( empty == GameField.EMPTY )
				{
					GameField.set( row_first + index, GameField.FULL );
					cur++;
				}
			}
		}
	}
	
	public final void updateState()
	{
		if ( active && canUpdate() )
		{
			if ( iFigureCur == -1 )
			{
				generateFigure();
			}
			if ( !lock )
			{
				// The piece drops one row if it fits; otherwise it lands.
				if ( can( iFigureCur, iStateCur, iArrPos[0], iArrPos[1] + 1 ) )
				{
					iArrPos[1]++;
					updateFigure();
				}
				else
				{
					// Any landed cell with a negative index is above the field, which ends the
					// game.
					for ( int i = 0 ; i < FIGURE_H ; i++ )
					{
						if ( figure_pos[i] < 0 )
						{
							gameover = true;
						}
					}
					for ( int i = 0 ; i < FIGURE_H ; i++ )
					{
						// Landed cells become field content, and figure_pos is reset so the piece
						// is no longer drawn on its own.
						GameField.set( figure_pos[i], GameField.FULL );
						figure_pos[i] = -1;
					}
					if ( !gameover )
					{
						iLineToEmpty = -1;
						// lock hands control to updateEvent, which looks for full rows before the
						// next spawn.
						lock = true;
					}
				}
			}
		}
	}
	
	public final boolean updateEvent()
	{
		boolean result = false;
		if ( ( iFigureCur != -1 ) && canUpdate() )
		{
			if ( !lock )
			{
				int x = iArrPos[0];
				int y = iArrPos[1];
				int state = iStateCur;
				// Only one move per call is taken, with left before right before down.
				if ( E.kStates[E.K_LEFT] )
				{
					x--;
				}
				else if ( E.kStates[E.K_RIGHT] )
				{
					x++;
				}
				else if ( E.kStates[E.K_DOWN] )
				{
					y++;
				}
				// result reflects only the move. A rotation below restarts from the current
				// position, so a move in the same call is dropped.
				result = can( iFigureCur, state, x, y );
				if ( E.kStates[E.K_FIRE] || E.kStates[E.K_UP] )
				{
					E.kStates[E.K_FIRE] = false;
					E.kStates[E.K_UP] = false;
					
					// Rotation cycles the states, wrapping from the last to 0.
					state = iStateCur == iStateCount - 1 ? 0 : iStateCur + 1;
					x = iArrPos[0];
					y = iArrPos[1];
					if ( can( iFigureCur, state, x, y ) )
					{
						result = true;
					}
					else
					{
						// When the rotation doesn't fit near an edge, the piece is shifted up to
						// two columns inward and tested after each shift.
						if ( x < 0 )
						{
							for ( int i = 0 ; i < ( FIGURE_H / 2 ) ; i++ )
							{
								x++;
								result = can( iFigureCur, state, x, y );
								if ( result )
								{
									break;
								}
							}
						}
						else if ( x >= 8 )
						{
							for ( int i = 0 ; i < ( FIGURE_H / 2 ) ; i++ )
							{
								x--;
								result = can( iFigureCur, state, x, y );
								if ( result )
								{
									break;
								}
							}
						}
						if ( result )
						{
							// For pieces 1 and 6 in old state 2, and piece 0 in old state 0, a
							// kick ending at x == 7 moves one more column left.
							if ( ( iFigureCur == 1 || iFigureCur == 6 ) && ( iStateCur == 2 ) && ( x == 7 ) )
							{
								x--;
							}
							if ( ( iFigureCur == 0 ) && ( iStateCur == 0 ) && ( x == 7 ) )
							{
								x--;
							}
						}
					}
				}
				if ( result )
				{
					iArrPos[0] = x;
					iArrPos[1] = y;
					iStateCur = state;
					updateFigure();
				}
			}
			else
			{
				if ( iLineToEmpty == -1 )
				{
					boolean full = false;
					int first;
					int last;
					// This scans from the bottom for the first full row. It erases the row's two
					// rightmost cells and leaves iLineToEmpty at the next cell, so each call
					// erases two.
					for ( int i = GameField.height - 1 ; i >= 0 ; i-- )
					{
						last = i * GameField.width;
						first = last + GameField.last_in_line;
						full = true;
						for ( int j = first ; j >= last ; j-- )
						{
							full &= ( GameField.get( j ) == GameField.FULL );
							if ( !full )
							{
								break;
							}
						}
						if ( full )
						{
							iLineToEmpty = first;
							GameField.set( iLineToEmpty, GameField.EMPTY );
							iLineToEmpty--;
							GameField.set( iLineToEmpty, GameField.EMPTY );
							iLineToEmpty--;
							break;
						}
					}
					if ( !full )
					{
						iFigureCur = -1;// next figure needed
						updateState();// for checking gameover
					}
				}
				else
				{
					// This is the column of the next cell. With a width of 10, erasing row 5 ends
					// at index 50, then drops to 49, column 9, so the row is done.
					int excess = iLineToEmpty % GameField.width;
					if ( excess != GameField.last_in_line )
					{
						GameField.set( iLineToEmpty, GameField.EMPTY );
						iLineToEmpty--;
						GameField.set( iLineToEmpty, GameField.EMPTY );
						iLineToEmpty--;
					}
					else if ( excess == GameField.last_in_line )
					{
						// the emptied line is done: shift all cells above it one row down
						for ( int i = iLineToEmpty ; i >= 0 ; i-- )
						{
							// The scan runs from high to low indices, so a cell already moved down
							// is never moved twice.
							if ( GameField.get( i ) == GameField.FULL )
							{
								GameField.set( i, GameField.EMPTY );
								GameField.set( i + GameField.width, GameField.FULL );
							}
						}
						// Each cleared row adds 100 to both the total score and the level score.
						score += SCORE_INC;
                        scoreLevel += SCORE_INC;
						iLineToEmpty = -1;
					}
				}
			}
		}
		return result;
	}
	
	private final int getFigureElem( int figure, int state, int elem )
	{
		// This shifts out nibble elem; for example, elem 2 reads bits 8..11.
		return ( FIGURES[figure][state] >> elem * 4 ) & 0xf;
	}
	
	private final void generateFigure()
	{
		iFigureCur = iFigureNext;
		iFigureNext = GUtillMath.rnd( FIGURE_COUNT );
		iStateCur = iStateNext;
		iStateCount = FIGURES[iFigureCur].length;
		iStateNext = GUtillMath.rnd( FIGURES[iFigureNext].length );
		// The box restarts at the spawn point, and info marks the next piece's four cells in a 4x4
		// preview.
		GUtillArray.copy( iArrPos, iArrPosInit );
		updateFigure();
		GUtillArray.fill( info, false );
		for ( int i = 0 ; i < FIGURE_H ; i++ )
		{
			int figureIndex = getFigureElem( iFigureNext, iStateNext, i );
			info[figureIndex] = true;
		}
		GUtillArray.fill( figure_elem, GameField.FULL );
		lock = false;
		// Level progress is checked on each spawn, so it is never checked in the middle of a fall.
		if(scoreLevel >= sScoreUp)
		{
		   scoreLevel=0;
		   gameup = true;
		}
	}
	
	private final void updateFigure()
	{
		for ( int i = 0 ; i < FIGURE_H ; i++ )
		{
			int figureIndex = getFigureElem( iFigureCur, iStateCur, i );
			int fieldIndex = figureToField( figureIndex );
			figure_pos[i] = fieldIndex;
		}
	}
	
	private final int figureToField( int index )
	{
		// The origin cell plus the box offset gives the field index. For example, at origin (3,
		// -4) with a width of 10, nibble 6 maps to -40 + 3 + 10 + 2 = -25, which is above the
		// field.
		return ( iArrPos[1] * GameField.width + iArrPos[0] ) + ( index / FIGURE_H * GameField.width ) + ( index % FIGURE_H );
	}
	
	private final boolean can( int figure, int state, int x, int y )
	{
		int elem;
		int pos;
		int pos_y;
		int pos_x;
		boolean result = true;
		for ( int i = 0 ; i < FIGURE_H ; i++ )
		{
			pos = getFigureElem( figure, state, i );
			pos_y = y + ( pos / FIGURE_H );
			pos_x = x + ( pos % FIGURE_H );
			// Side bounds fail the test. Cells above the top are allowed, so a piece can spawn and
			// rotate partly off-field.
			if ( ( pos_x < 0 ) || ( pos_x > GameField.last_in_line ) )
			{
				result = false;
				break;
			}
			if ( pos_y < 0 )
			{
				continue;
			}
			
			elem = GameField.get( pos_x, pos_y );
			if ( elem == GameField.FULL )
			{
				result = false;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Nothing is placed here; pieces come from generateFigure when updateState finds no current
	 * piece.
	 */
	protected final void placePlayer()
	{
	}
	
}
