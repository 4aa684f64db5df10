import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SoundPool implements PlayerListener
{
	public static int SndEx=0;
	/** MIME types, in the same order as the sound types */
	private static final String[] MIME_TYPE = {"audio/midi", "audio/amr", "audio/x-wav"};
	/** File extensions, in the same order as the sound types */
	private static final String[] EXTENSION = {".mid", ".amr", ".wav"};
	
	/** Types of sounds */
	public static final int TYPE_MIDI = 0;
	public static final int TYPE_AMR = 1;
	public static final int TYPE_WAV = 2;
	private static final int TYPE_COUNT = 3;
		
	/** Sound object pool */
	private static Player[] PPlayer;
	/** Sound object repeat */
	private static boolean[] bArrRepeat;
	
	/** count player */
	private static int iCount;
	
	/** last id play started */
	private static int iLast;
	
	/** id of play sound */
	private static int iPlayId;
	
	/** id of stop sound */
	private static int iStopId;
	
	/** id of paused sound */
	private static int iPausedId;
	
	/**
	 * Sound paused flag
	 */
	private static boolean sndPause=false;
	
	
	/**
	 * Creates sound object pool and loads all the sound files.
	 */
	public SoundPool(String[] fileName, int[] loopCount) 
    {
		iPlayId = -1;
        iStopId = -1;
		iPausedId = -1;
		sndPause=false;
		
		// The pool is static, so a new SoundPool replaces the arrays shared by all instances.
		iCount = fileName.length;
        PPlayer = new Player[iCount];    
        bArrRepeat=new boolean[iCount];
		
		StringBuffer sndName = new StringBuffer();
        int length = 0;
		
        for (int i = 0; i < iCount; i++) 
        {
			sndName.append(fileName[i]);
			length = sndName.length();
			// find correct extensions
            for (int j = 0; j < TYPE_COUNT; j++) 
            {
				sndName.append(EXTENSION[j]);
                if (GUtillIo.fileExist(sndName.toString())) 
                {		
					try
					{
						GUtillIo.initRead(sndName.toString());
						// Only loopCount above 1 matters: such sounds repeat without end through
						// playerUpdate until paused or stopped.
						bArrRepeat[i]=loopCount[i]>1;
						PPlayer[i] = Manager.createPlayer(GUtillIo.getInputStream(), MIME_TYPE[j]);
						PPlayer[i].addPlayerListener(this);
						PPlayer[i].realize();		
						PPlayer[i].prefetch();	
						VolumeControl sndVolume=(VolumeControl)PPlayer[i].getControl("VolumeControl");
						sndVolume.setLevel(60);
						GUtillIo.closeRead();
					}
					catch (Exception e) 
					{
						SndEx=1;
					e.printStackTrace();
				}
                }
                // Cuts back to the base name before trying the next extension. If several variants
                // exist, the last one in EXTENSION order replaces the earlier players.
                sndName.setLength(length);
            }
            sndName.setLength(0);
        }    		

        System.gc();
		iLast = -1;
    }
	
	public final void setSoundVol(int level)
	{
		// Levels scale by 10, e.g. 6 gives 60, the level set at load.
		int levelSound=10*level;
		for(int i=0;i<iCount;i++)
		{
			if(PPlayer[i] == null)
				continue;
			VolumeControl sndVolume=(VolumeControl)PPlayer[i].getControl("VolumeControl");
			sndVolume.setLevel(levelSound);
		}
	}
	public final void destroy() 
    {
		sndPause=false;
		stopLast();
        for (int i = 0; i < iCount; i++) 
        {
			// A slot left null by a failed load throws here and the catch skips it.
			try
			{
				PPlayer[i].stop();
				PPlayer[i].close();
                PPlayer[i] = null;
			} 
			catch (Exception ex) 
            { 
            }			
        }
        System.gc();
	}
	
	/**
	 * Register playing a sound.
	 */
    public final void play(int index) 
    {
		// Asking for the sound already playing does nothing; it is not restarted. Any other
		// current sound is stopped first.
		if (iLast != index) 
        {         
			if(iLast != -1)	        
				stop(iLast);
			iPlayId = index;
			play();
        } 
    }
	
	private final void play() 
    {		
        if (iPlayId != -1) 
        {
			try
			{
				// Rewinds so every start plays from the beginning; failures only set SndEx.
				PPlayer[iPlayId].setMediaTime(0L);
			}
			catch (Exception e){SndEx=2;}
			try
			{
				PPlayer[iPlayId].start();
			}
			catch (Exception e){SndEx=3;}	
			iLast = iPlayId;
			iPlayId = -1;
        }
    }
	
	/**
	 * Stops a sound.
	 */
    public final void stop(int index) 
    {
		iStopId = index;
        stop();
    }
	
	public final void stopLast()
	{
		stop(iLast);
	}
	
    private final void stop() 
    {
        if (iStopId != -1) 
        {
			try 
            {
				PPlayer[iStopId].stop();
            } 
            catch (Exception e) 
            {     
            }
            
			iStopId = -1;
            iLast = -1;
        }
    }
	
	/**
	 * Stops sound playback.
	 */
    public final void pause() 
    {
		sndPause=true;
		// Only repeating sounds are remembered for resume; a one-shot sound is dropped on pause.
		if(iLast != -1 && bArrRepeat[iLast])
			iPausedId = iLast;
		stopLast();
        stop();	
		iPlayId = -1;
    }
	
	/**
	 * Resumes sound playback.
	 */
	public final void resume() 
    {
		sndPause=false;
		if(iPausedId != -1)
		{
			// pause cleared iLast via stopLast, so this call is not skipped as a repeat.
			play(iPausedId);
			iPausedId = -1;
		}
    }	

	/**
	 * From PlayerListener interface, handles end of media events.
	 * In other words, it is used for implementation of loopCount.
	 */
	public final void playerUpdate(Player player, String event, Object eventData)
	{
		if (event.equals(PlayerListener.END_OF_MEDIA)) 
        {
            for (int i = 0; i < iCount; i++)
            {
                if (player == PPlayer[i])
				{
					// Clearing iLast first lets play(i) pass its "already playing" check, so a
					// repeating sound restarts from the top.
					if(iLast == i)
						iLast = -1;
					if(bArrRepeat[i] && !sndPause)                 
						play(i);    
				}
            }
		}
	}
}
