package cydavio.LukjamMiraculousEstimateDivination;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler
{
	final actMain m;
	  
	MainHandler(actMain actmain)
	{
		super();
		this.m = actmain;
	}
	  
	@Override  
	public void handleMessage(Message msg)   
	{
		// Only message 0 is passed on to actMain; other codes are ignored.
		switch (msg.what)
		{    
			case 0:
				this.m.onHandlerMessage(0);
				break;
		}
		super.handleMessage(msg);
	}

}
