/*
 * Passes messages whose what is 0 on to actMain.onHandlerMessage(0), on the thread the handler was
 * created on. Any other code only reaches the base handler.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler
{
	final actMain main;
	  
	MainHandler(actMain actmain)
	{
		super();
		this.main = actmain;
	}
	  
	@Override  
	public void handleMessage(Message msg)   
	{
		switch (msg.what)
		{    
			case 0:
				this.main.onHandlerMessage(0);
				break;
		}
		super.handleMessage(msg);
	}

}
