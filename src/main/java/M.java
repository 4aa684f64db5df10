/*
 * MIDlet entry point: the constructor stores the instance and shows a new E as the current screen,
 * and startApp and pauseApp forward wake and sleep actions to E.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class M extends MIDlet{
	public static M mInstance;
	private static Display mDisplay;
	public M(){
		mInstance = this;
		mDisplay = Display.getDisplay(mInstance);// <-for vibrator 
		mDisplay.setCurrent( new E() );
	}
	protected void startApp() {
		E.updateAction( Constants.ACTION_WAKE, -1);
	}
	protected void pauseApp() {
		E.updateAction( Constants.ACTION_SLEEP, -1);	
	}
	protected void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
	public static final M getInstance(){
		return mInstance;
	}
	
	/**
	 * Uses the Display obtained in the constructor.
	 */
	public static final void vibrate(int duration){
		mDisplay.vibrate(duration);
	}
}
