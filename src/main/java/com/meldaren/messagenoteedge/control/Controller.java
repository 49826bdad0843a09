/*
 * Serves as the app's single access point for SMS threads, contact names, a T9 word dictionary and
 * a list of quick-reply templates. Conversations and their messages are read page by page from the
 * system SMS provider, and each thread's number is resolved to a contact name. Word operations
 * pass through to a DatabaseHandler, whose dictionary file is copied from the assets on first use.
 * Templates are cached in memory, read from a serialized file in the app data folder, and written
 * back after each edit, delete or add.
 */
package com.meldaren.messagenoteedge.control;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.util.Log;

import com.meldaren.messagenoteedge.MessageInfo;
import com.meldaren.messagenoteedge.model.Conversation;
import com.meldaren.messagenoteedge.model.DatabaseHandler;
import com.meldaren.messagenoteedge.model.Dictionary;
import com.meldaren.messagenoteedge.model.Message;
import com.meldaren.messagenoteedge.model.Word;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Built once through getInstance. The context is held in a static field, and the conversation and
 * template lists are shared state that later calls overwrite or change.
 */
public class Controller {

	/**
	 * Callback fired when the Dictionary singleton reports that it has loaded its words.
	 */
	public interface ControllerListener{
		void onFinishLoadDictionary();
	}

	private static Controller instance;
	
	private static Context mContext;
	private DatabaseHandler mDatabaseHandler;
	private final MyObserver mObserver;
	private ControllerListener mListener;

	/**
	 * Filled by readPage with the last page read; getAllConversationByPage returns this same list
	 * object.
	 */
	private ArrayList<Conversation> mConversations;
	/**
	 * Number of grouped threads counted by the last readPage call, read back through getTotalItem.
	 */
	int totalItem;
	/**
	 * Template cache; null or empty makes readMessageTemplate reload from disk or from the
	 * built-in defaults.
	 */
	private ArrayList<MessageInfo> mMessageTemplateList;
	
	private Controller(Context context){
		mContext = context;
		mObserver = MyObserver.getIntance();
		// The asset copy runs before the DatabaseHandler is created, so the dictionary files are
		// in place before the handler is built.
		checkDictionaryDatabase();
		if(mDatabaseHandler == null)
			mDatabaseHandler = new DatabaseHandler(mContext);
	}
	
	private void checkDictionaryDatabase(){
		long startTime = System.currentTimeMillis();
		// Copies the dictionary only when the database file is missing. An existing but empty file
		// is left as it is.
		if(mContext.getDatabasePath("DBDictT9").exists()){
			Log.e("Hazard", "Hazard db exits");
		}else{
			Log.e("Hazard", "Hazard write db");
			Log.e("Hazard", "Hazard time write db: "+writeDB()+" = "+(System.currentTimeMillis()-startTime));
		}
	}

	/**
	 * Streams one asset into the given file in 1024-byte chunks. It returns false if opening,
	 * reading or writing throws, and it closes both streams in every case.
	 */
	private boolean copyFromAssests(String elementName,File file){
		boolean success = true;
		InputStream fileInput = null;
		OutputStream fileOutput = null;
		try{
			fileInput = mContext.getApplicationContext().getAssets().open(elementName);
			fileOutput=new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = fileInput.read(buffer)) > 0){
				fileOutput.write(buffer, 0, length);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			success = false;
		}finally{
			if(fileInput != null){
				try {
					fileInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fileOutput != null){
				try {
					fileOutput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return success;
	}

	/**
	 * The first caller's context is kept. Contexts passed on later calls are ignored.
	 */
	public static Controller getInstance(Context context){
		if(instance == null){
			instance = new Controller(context);
		}
		return instance;
	}

	/**
	 * Clips the bitmap to a circle. An opaque disc is drawn first, then SRC_IN keeps the source
	 * pixels only where the disc is, so the corners stay transparent. A null input returns null.
	 */
	public static Bitmap getCroppedBitmap(Bitmap bitmap) {
		Bitmap output = null;
		if(bitmap == null){
			output = null;
		}else{
			try{
				output = Bitmap.createBitmap(bitmap.getWidth(),
						bitmap.getHeight(),
						Bitmap.Config.ARGB_8888);
			}catch (Exception e) {
			}
			Canvas canvas = new Canvas(output);

			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setDither(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(Color.parseColor("#BAB399"));
			paint.setStrokeWidth(10);
			// The circle's centre is offset by 0.7 px and its radius is half the width, so the
			// clip follows the width; on a non-square bitmap the top and bottom are cut by width.
			canvas.drawCircle(bitmap.getWidth()/2+0.7f, bitmap.getHeight()/2+0.7f,
					bitmap.getWidth()/2+0.1f,
					paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);
		}
		return output;
	}

	private int readPage(int page,int limit){
		int total = 0;
		// Reads the SMS provider grouped by thread, with MAX(_id) so each thread yields one row
		// for its latest message. Column indexes below follow this projection order.
		Uri uri = Uri.parse("content://sms/");
		String[] projection = {"MAX(_id)","address","body","thread_id",Telephony.Sms.DATE,Telephony.Sms.READ,Telephony.Sms.TYPE};
		// Closes the provider's WHERE clause early to group the rows by thread
		String where = "address IS NOT NULL) GROUP BY (thread_id";
		Cursor cursor = mContext.getContentResolver().query(uri, projection, where, null, null);
		total = cursor.getCount();
		// Pages start at 0. With limit 10, page 0 moves to -1, so the first moveToNext lands on
		// row 0; page 2 moves to 19 and reads rows 20 to 29. If the start is past the count, the
		// list is not rebuilt and the previous page stays in mConversations.
		if((page*limit-1)<=cursor.getCount()){
			Log.e("Hazard", "Hazard count: "+cursor.getCount());
		mConversations = new ArrayList<Conversation>();
		int i=0;
			long startTime = System.currentTimeMillis();
			cursor.moveToPosition(page*limit-1);
			Log.e("Hazard", "Hazard time move: "+(System.currentTimeMillis()-startTime));
		while(cursor.moveToNext()){
			Conversation conversation = new Conversation();
			conversation.set_id(Integer.parseInt(cursor.getString(3)));
			
			conversation.setShortDest(cursor.getString(2));
			conversation.setPhone(cursor.getString(1));
			conversation.setDate(cursor.getString(4));
			// The READ column comes back as text, and only "1" counts as read.
			if(cursor.getString(5).equals("1")){
				conversation.setRead(true);
			}else{
				conversation.setRead(false);
			}
			String contactName = getContactName(mContext, conversation.getPhone());
			// Falls back to the raw number when the lookup gives null (no match) or "" (lookup
			// failed).
			if(contactName != null && contactName.length()>0){
				conversation.setName(contactName);
			}else{
				conversation.setName(conversation.getPhone());
			}
			mConversations.add(conversation);
			i++;
			if(i==limit){
				break;
			}
		}
	}
		cursor.close();
		return total;
	}
	
	/**
	 * Returns the shared list, which the next call replaces, and records the total thread count
	 * for getTotalItem.
	 */
	public ArrayList<Conversation> getAllConversationByPage(int page,int limit){
		long startTime = System.currentTimeMillis();
		totalItem = readPage(page, limit);
		Log.e("Hazard", "Hazard get all mail time:"+(System.currentTimeMillis()-startTime));
		return mConversations;
	}
	
	/**
	 * Looks up a display name through PhoneLookup. It returns null when nothing matches and ""
	 * when the query throws.
	 */
	public String getContactName(Context context, String phoneNumber) {
	    String contactName = null;

	    try {
	    	Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber)), new String[] {
				        ContactsContract.Contacts.DISPLAY_NAME
				    }, null, null, null);

	        if (cursor != null) {
	            if (cursor.moveToFirst()) {
	                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));           
	            }
	            if (cursor != null && !cursor.isClosed())
	                cursor.close();
	        }

	    } catch (Exception e) {
	    	contactName = "";
	    }

	    return contactName;
	}

	/**
	 * Unlike the overload above, this returns "" rather than null when no contact matches.
	 */
	public String getContactName(String phoneNumber) {
		Uri uri = android.provider.Contacts.Phones.CONTENT_FILTER_URL;
		String[] projection = {android.provider.Contacts.PeopleColumns.NAME};

		// Prefer the newer ContactsContract lookup when it is available
		try {
			Field uriContent = Class.forName("android.provider.ContactsContract$PhoneLookup").getField("CONTENT_FILTER_URI");
			// CONTENT_FILTER_URI is a static field, so the argument to get is ignored. On success,
			// both the URI and the projection switch to the ContactsContract forms together.
			uri = (Uri)uriContent.get(uri);
			projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};
		} catch (Exception e) {
		}

		String contactName = "";

		uri = Uri.withAppendedPath(uri, Uri.encode(phoneNumber));

		Cursor cursor= mContext.getContentResolver().query(uri, projection, null, null, null);
		if(cursor.moveToFirst()){
			contactName = cursor.getString(0);
		}
		cursor.close();

		return contactName;
	}
	
	/**
	 * Replaces the conversation's messages with every SMS in its thread, in the provider's default
	 * order.
	 */
	public void readMessageInConverstation(Conversation conversation){
		Uri uri = Uri.parse("content://sms/");
		String[] projection = {Telephony.Sms._ID,Telephony.Sms.ADDRESS,Telephony.Sms.BODY,Telephony.Sms.THREAD_ID,Telephony.Sms.DATE,Telephony.Sms.READ,Telephony.Sms.TYPE};
		String where="thread_id = "+conversation.get_id();
		Cursor cursor = mContext.getContentResolver().query(uri, projection, where, null, null);
		conversation.clearMessage();
		while(cursor.moveToNext()){
			Message message = new Message();
			message.set_id(Integer.parseInt(cursor.getString(0)));
			message.setAddress(cursor.getString(1));
			message.setName(message.getAddress());
			message.setBody(cursor.getString(2));
			message.setThread_id(Integer.parseInt(cursor.getString(3)));
			message.setDate(cursor.getString(4));
			message.setRead(cursor.getString(5).equals("1"));
			message.setType(cursor.getInt(6));
			conversation.addMessage(message);
		}
		cursor.close();
	}

	/**
	 * Uses the same zero-based paging as readPage: the cursor is placed at page*limit-1 and at
	 * most limit rows follow. The return value is the thread's total message count, not the number
	 * added.
	 */
	public int readMessageInConverstationByPage(Conversation conversation,int page,int limit){

		Uri uri = Uri.parse("content://sms/");
		String[] projection = {Telephony.Sms._ID,Telephony.Sms.ADDRESS,Telephony.Sms.BODY,Telephony.Sms.THREAD_ID,Telephony.Sms.DATE,Telephony.Sms.READ,Telephony.Sms.TYPE};
		String where="thread_id = "+conversation.get_id();
		Cursor cursor = mContext.getContentResolver().query(uri, projection, where, null, null);
		if((page*limit-1)<=cursor.getCount()){
			cursor.moveToPosition(page*limit-1);
			Log.e("Hazard", "Hazard count message in convers: "+cursor.getCount());
			// The messages are cleared only when the page start is within range, so an
			// out-of-range page keeps the old messages.
			conversation.clearMessage();
			int i=0;
			while(cursor.moveToNext()){
				Message message = new Message();
				message.set_id(Integer.parseInt(cursor.getString(0)));
				message.setAddress(cursor.getString(1));
				message.setName(message.getAddress());
				message.setBody(cursor.getString(2));
				message.setThread_id(Integer.parseInt(cursor.getString(3)));
				message.setDate(cursor.getString(4));
				message.setRead(cursor.getString(5).equals("1"));
				message.setType(cursor.getInt(6));
				conversation.addMessage(message);
				i++;
				if(i==limit){
					break;
				}
			}
		}
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	/**
	 * Each call installs a new DictionaryListener on the shared Dictionary. The callback reads
	 * mListener when it fires, so a later setControllerListener changes who is notified.
	 */
	public void setControllerListener(ControllerListener listener){
		mListener = listener;
		// The listener hears when the Dictionary has loaded its definitions.
		Dictionary.getInstance().setDictionaryListener(new Dictionary.DictionaryListener() {
			@Override
			public void onLoadDictionary(ArrayList<Word> list) {
				if(mListener != null)
					mListener.onFinishLoadDictionary();
			}
		});
		// Starts or confirms the load; onFinishLoadDictionary arrives through the callback above.
		Dictionary.getInstance().ensureLoaded(mContext.getResources());
	}
	
	public boolean addWord(Word word){
		return mDatabaseHandler.addWord(word);
	}
	
	/**
	 * If the table comes back empty, it runs the asset check and queries once more. That check
	 * copies only when the database file is missing, so the second read can be empty too.
	 */
	public ArrayList<Word> getAllWordByOrder(){
		ArrayList<Word> listWords = mDatabaseHandler.getAllWordByOrder();
		if(listWords!=null && listWords.size()>0){
			return listWords;
		}else{
			checkDictionaryDatabase();
			listWords = mDatabaseHandler.getAllWordByOrder();
			return listWords;
		}
	}
	
	/**
	 * Gives only the first match for a T9 digit code; searchListWordT9 returns all matches.
	 */
	public String searchWordT9(String code){
		Word word = mDatabaseHandler.searchFirstWord(code);
		// Returns "" when no word matches the code: the aggregate row then holds a null word.
		if(word == null || word.getWord() == null){
			return "";
		}
		return word.getWord();
	}
	
	public ArrayList<Word> searchListWordT9(String code){
		return mDatabaseHandler.searchWords(code);
	}
	
	public int getTotalItem(){
		return totalItem;
	}
	
	public boolean updateWord(Word word){
		return mDatabaseHandler.updateWord(word);
	}
	
	public boolean deleteWord(Word word){
		return mDatabaseHandler.deleteWord(word);
	}
	
	/**
	 * Passes the word text to the handler's count update and returns its result.
	 */
	public boolean inCreaseWord(String word){
		boolean result = mDatabaseHandler.increaseCountWord(word);
		Log.e("Hazard", "Hazard increase word: "+result);
		return result;
	}
	
	/**
	 * No sent or delivery intents are passed, so true means only that SmsManager accepted the call
	 * without throwing, not that the message was delivered.
	 */
	public boolean sendSMSMessage(final String number, final String text){
		Log.i("Send SMS", "");
		try {
			SmsManager smsManager = SmsManager.getDefault();
			Log.e("Hazard", "Hazard send message content: "+number+" - "+text);
			smsManager.sendTextMessage(number, null, text, null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Hazard", "Hazard send message error: "+e.toString());
		}
		return false;
	}

	/**
	 * Returns a shallow copy, so callers can add or remove items without changing the cache. The
	 * MessageInfo objects themselves are shared.
	 */
	public ArrayList<MessageInfo> readMessageTemplate(){
		if(mMessageTemplateList!=null && mMessageTemplateList.size()>0){
			return (ArrayList<MessageInfo>) mMessageTemplateList.clone();
		}else{
			mMessageTemplateList = new ArrayList<>();
			FileInputStream fileInput = null;
			ObjectInputStream objectInput = null;
			try{
				PackageManager packageManager = mContext.getPackageManager();
				String dataDir = mContext.getPackageName();
				try {
					PackageInfo packageInfo = packageManager.getPackageInfo(dataDir, 0);
					// Falls back to the package name as a relative path if the package lookup
					// throws.
					dataDir = packageInfo.applicationInfo.dataDir;
				} catch (Exception e) {
					Log.w("yourtag", "Error Package name not found ", e);
				}
				File data = new File(dataDir, "gearfitnote.data");
				if(data.exists()){
					fileInput=new FileInputStream(data);
					objectInput=new ObjectInputStream(fileInput);

					try{
						// A failed or mismatched readObject is swallowed, leaving the empty list,
						// which the default-filling step below then populates.
						mMessageTemplateList=(ArrayList<MessageInfo>)objectInput.readObject();
					}catch(Exception e){}
					fileInput.close();
					objectInput.close();
				}
				Log.e("Hazard", "Hazard - load success");

			}catch(Exception e){
				Log.e("Hazard", "Hazard - load faild: "+e.toString());
				e.printStackTrace();
			}finally{
				if(fileInput != null){
					try {
						fileInput.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(objectInput != null){
					try {
						objectInput.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// Seeds the list with the built-in quick messages when no saved file exists or it held
			// no items. These defaults are not written to disk until the next edit, delete or add.
			if(mMessageTemplateList.size()<=0){
				for (int i = 0; i < MessageInfo.TEMPLATE_QUICK_MESSAGES.length; i++) {
					MessageInfo messageInfo = new MessageInfo();
					messageInfo.setContent(MessageInfo.TEMPLATE_QUICK_MESSAGES[i]);
					mMessageTemplateList.add(messageInfo);
				}
			}

			return (ArrayList<MessageInfo>) mMessageTemplateList.clone();
		}
	}

	/**
	 * Copies the dictionary database and its journal from the assets into the app's databases
	 * folder, skipping any file that already exists. The result reflects the last copy attempted.
	 */
	private boolean writeDB(){
		boolean success = true;
		ObjectOutputStream objectOutput = null;
		FileOutputStream fileOutput = null;
		try {
			PackageManager packageManager = mContext.getPackageManager();
			String dataDir = mContext.getPackageName();
			try {
				PackageInfo packageInfo = packageManager.getPackageInfo(dataDir, 0);
				dataDir = packageInfo.applicationInfo.dataDir;
				Log.e("Hazard", "Hazard data folder: "+dataDir);
			} catch (Exception e) {
				Log.w("yourtag", "Error Package name not found ", e);
			}
			// The fallback for the package lookup leaves dataDir as the package name, and the path is
			// then built from it. mkdir creates only this last folder.
			File data = new File(dataDir + "/databases");
			if(data.exists()){
			}else{
				if(!data.mkdir())
					return false;
			}

			// The file name matches the getDatabasePath check in checkDictionaryDatabase, so after
			// a successful copy that check finds the file.
			File dbFile = new File(data, "DBDictT9");
			boolean copied;

			if(!dbFile.exists()){
				copied=copyFromAssests("DBDictT9", dbFile);
				success = copied;
			}

			dbFile = new File(data, "DBDictT9-journal");

			if(!dbFile.exists()){
				copied=copyFromAssests("DBDictT9-journal", dbFile);
				success = copied;
			}

			Log.e("Hazard", "Hazard - write success");
		}catch(Exception e){
			success = false;
			e.printStackTrace();
		}finally{
			if(objectOutput != null){
				try {
					objectOutput.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(fileOutput != null){
				try {
					fileOutput.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return success;
	}
	
	/**
	 * Overwrites the template file with the whole current list. It returns false if any step
	 * throws, and the in-memory list is kept either way.
	 */
	private boolean writeMessageTemplatesListData(){
		FileOutputStream fileOutput = null;
		ObjectOutputStream objectOutput = null;
		try{
			PackageManager packageManager = mContext.getPackageManager();
			String dataDir = mContext.getPackageName();
			try {
				PackageInfo packageInfo = packageManager.getPackageInfo(dataDir, 0);
				dataDir = packageInfo.applicationInfo.dataDir;
				Log.e("Hazard", "Hazard data folder: "+dataDir);
			} catch (Exception e) {
				Log.w("yourtag", "Error Package name not found ", e);
			}
			File data = new File(dataDir, "gearfitnote.data");
			fileOutput = new FileOutputStream(data);
			objectOutput = new ObjectOutputStream(fileOutput);
			objectOutput.writeObject(mMessageTemplateList);
			objectOutput.close();
			fileOutput.close();
			Log.e("Hazard", "Hazard - write success");
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}finally{
			if(objectOutput != null){
				try {
					objectOutput.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(fileOutput != null){
				try {
					fileOutput.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
	
	/**
	 * An out-of-range position or null new content leaves the list and the file unchanged.
	 * Otherwise only the content of the existing item changes, and then the list is saved.
	 */
	public void editMessageTemplate(int position,MessageInfo messageInfo){
		if(position==-1||position<0||position>=mMessageTemplateList.size()){
			return;
		}
		String newContent = messageInfo.getContent();
		if(newContent==null){
			return;
		}
		mMessageTemplateList.get(position).setContent(newContent);
		writeMessageTemplatesListData();
	}
	
	/**
	 * Treats itemRemove as parallel to the template list: index i is removed when itemRemove's
	 * item i is selected. Walking backwards keeps lower indexes valid; for example, with items 1
	 * and 3 selected, 3 is removed before 1, so 1 still points at the same template.
	 */
	public void deleteSelectedMessageTemplate(ArrayList<MessageInfo> itemRemove){
		if(mMessageTemplateList==null||mMessageTemplateList.size()<=0||itemRemove==null||itemRemove.size()<=0){
			return;
		}
		for (int i = itemRemove.size()-1; i >= 0; i--) {
			if(itemRemove.get(i).isSelected()&&i<mMessageTemplateList.size()){
				mMessageTemplateList.remove(i);
			}
		}
		writeMessageTemplatesListData();
	}
	
	/**
	 * Loads the cache first if it was never read, so the new item is appended to the saved or
	 * default templates rather than to an empty list.
	 */
	public void addTemplateMessate(MessageInfo messageInfo){
		if(mMessageTemplateList==null){
			readMessageTemplate();
		}
		mMessageTemplateList.add(messageInfo);
		writeMessageTemplatesListData();
	}
	
}
