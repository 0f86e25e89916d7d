package com.vellafen.galagase;

import android.content.Context;

import com.vellafen.gamestick.galagase.R;

import java.io.InputStream;

public class RMWrapper { 
  // Context used to open raw resources
  private static Context mContext = null;
  
  // call to set the context object
  public static void setContext(Context attnContext) {
	  	// Must be set before getInputStream; otherwise the lookup fails inside the try and null is
	  	// returned.
	  	mContext = attnContext;
	    
  }
  
	// returns an InputStream for a particular file, or null if it is unknown or cannot be opened
	public static InputStream getInputStream(String attnFileName) {
		InputStream tmpStream = null;
	  
	  	// Only "adc" or "/adc" is recognised; other names give null. A null name throws here.
	  	if (attnFileName.compareTo("adc") == 0 ||
	  		attnFileName.compareTo("/adc") == 0) {
	  		try {
	  			tmpStream = RMWrapper.mContext.getResources().openRawResource(R.raw.rm_adc);
	  		}
	  		catch (Exception attnException) {
	  			// Failures are printed and turned into a null result; the caller owns closing the
	  			// stream.
	  			attnException.printStackTrace();
	  		}
	  
	  	}
	  
	 	return tmpStream;
	}
	
	
	
}
