package com.beldelin.platform.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

final class BeldelinUser$8
  implements Beldelin.RequestListener
{

	public void onComplete(String response) {
	}

	public void onIOException(IOException ioexception) {
	}

	public void onFileNotFoundException(FileNotFoundException filenotfoundexception) {
	}

	public void onMalformedURLException(MalformedURLException malformedurlexception) {
	}

	BeldelinUser$8() {
		super();
	}
}
