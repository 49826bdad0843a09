package com.meldaren.messagenoteedge.model;

import android.content.res.Resources;
import android.os.Looper;
import android.util.Log;

import com.meldaren.messagenoteedge.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Create Dictionary using singleton pattern
 */
public class Dictionary {
	
	/**
	 * Instance of Dictionary
	 */
	private static Dictionary mDictionaryInstance;
	
	/**
	 * List of word
	 */
	private ArrayList<Word> mWordList;
	
	/**
	 * Listener of dictionary
	 */
	private DictionaryListener mDictionaryListener;
	
	/**
	 * Check is dictionary loaded
	 */
	private boolean mLoaded;
	
	/**
	 * Constructor
	 */
	private Dictionary() {
		mLoaded = false;
	}
	
	/**
	 * Add a word to list
	 * 
	 * @param word
	 * @param definition
	 */
	private void addWord(String word, String definition) {
		Word w = new Word();
		w.setWord(word);
		w.setDefinition(definition);
		mWordList.add(w);
	}
	
	/**
	 * Get instance
	 */
	public static Dictionary getInstance() {
		if (mDictionaryInstance == null) {
			mDictionaryInstance = new Dictionary();

		}
		return mDictionaryInstance;
	}
	
	/**
	 * Read dictionary from file and add each word to word list
	 * 
	 * @param resources
	 * @throws IOException
	 */
	private synchronized void loadWords(Resources resources) throws IOException {
		if (!mLoaded) {
			Log.d("Hazard", "Hazard start loading..");
			long start = System.currentTimeMillis();
			InputStream wordsStream = resources.openRawResource(R.raw.definitions);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(wordsStream));
				
			if (mWordList == null) {
				mWordList = new ArrayList<Word>();
			}
			mWordList.clear();
			try{
				while (true) {
					final String line = reader.readLine();
					if (line == null)
						break;
                    // Split at the first "-": "cat - a small, four-legged animal" gives word "cat"
                    // and definition "a small, four-legged animal". A line without "-" is skipped.
                    final String[] arr = line.split("-", 2);
                    if (arr.length >= 2)
                        addWord(arr[0].trim(), arr[1].trim());
				}
			}
			finally{
				reader.close();
			}
			
			// Called on the loading thread, before mLoaded is set.
			if (mDictionaryListener != null) {
				mDictionaryListener.onLoadDictionary(mWordList);
			}
			
			long end = System.currentTimeMillis();
			Log.d("dict", "Eagle loading end");
			Log.d("Hazard", "Hazard end load: " + (end-start));
			mLoaded = true;
		}
	}
	
	/**
	 * Ensure dictionary loaded
	 * 
	 * @param resources
	 */
	public synchronized void ensureLoaded(final Resources resources) {
		if (!mLoaded) {
            // Loading runs on a new thread. A second call made before loading ends starts another
            // thread. That thread waits on the lock of loadWords, then finds mLoaded set, so the
            // file is read once.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The thread gets a Looper so the listener may create Handlers. The looper
                        // quits once the messages already due are handled, so the thread ends.
                        Looper.prepare();
                        loadWords(resources);
                        Looper.myLooper().quitSafely();
                        Looper.loop();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            }).start();
		}
	}
	
	/**
	 * Set dictionary listener
	 * 
	 * @param listener
	 */
	public void setDictionaryListener(DictionaryListener listener) {
		this.mDictionaryListener = listener;
	}
	
	/**
	 * Listener for load dictionary
	 */
	public interface DictionaryListener {
		void onLoadDictionary(ArrayList<Word> list);
	}

}
