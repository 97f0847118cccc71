/*
 * A lazily created singleton whose first getInstance call initializes Parse and starts a
 * background query for TempCompPub objects. The callback stores each object's aka string and peso
 * int both in the in-memory map and in the private shared preferences named by prefsName, then
 * sets loaded. Until the callback runs, getRates returns an empty map and isLoaded returns false.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;

import com.parse.FindCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.HashMap;
import java.util.List;

public class CurrencyRates {

	public static String prefsName="spprs";
	
	private static CurrencyRates instance=null;
	private HashMap<String, Integer> rates=new HashMap<String, Integer>();
	private static boolean loaded=false;
	
	private static void initialize(final Context context){
		Parse.enableLocalDatastore(context);
		Parse.initialize(context, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
		ParseQuery<ParseObject> queryR = ParseQuery.getQuery("TempCompPub");
				queryR.findInBackground(new FindCallback<ParseObject>(){
					public void done(List<ParseObject> listObj, ParseException e){
						try{
							if(e == null){
								SharedPreferences sp=getPrefs(context);
									for(ParseObject ob:listObj){
										String aka=ob.getString("aka");
										int r=ob.getInt("peso");
										instance.rates.put(aka, r);
										sp.edit().putInt(aka, r).commit();
									}
								// Set only after every object has been stored; an exception inside
								// the loop leaves it false.
								loaded=true;
							}else{
								loaded=false;
							}
						}catch(Exception ex){
							loaded=false;
						}
					}
				});
	}
	
	public static CurrencyRates getInstance(Context context){
		if(instance!=null){
			return instance;
		}else{
			// instance is assigned before initialize so that the callback can write into
			// instance.rates.
			instance=new CurrencyRates();
			initialize(context);
			return instance;
		}
	}
	
	public static boolean isLoaded(){
		return loaded;
	}
	
	public static SharedPreferences getPrefs(Context context){
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}
	
	public HashMap<String, Integer> getRates(){
		return rates;
	}
	
}
