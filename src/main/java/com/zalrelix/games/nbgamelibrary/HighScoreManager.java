package com.zalrelix.games.nbgamelibrary;

import android.content.Context;
import android.util.Log;

import com.zalrelix.games.nbgamelibrary.configuration.GameConfiguration;
import com.zalrelix.games.nbgamelibrary.configuration.Installation;
import com.zalrelix.games.nbgamelibrary.configuration.LevelPackConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 
 * The HighScoreManager works out the High scores and is responsible for reading, adding and calculating
 * values.
 *
 */

public class HighScoreManager {
	
	/**
	 * Score and player name are static, so they are shared by every screen in the process until
	 * the next set call.
	 */
	private static int FinalScore=0;
	
	private static String FinalScorePlayerName = "";
	
	static HighScore highscore = new HighScore(); 
	
	
	public static void setFinalScore(int score){
		
		FinalScore = score;
	}
	
	public static int getFinalScore(){
		
		return FinalScore;
	}
	
	public static void setFinalScorePlayerName(String name){
		
		FinalScorePlayerName = name;
	}
	
	public static String getFinalScorePlayerName(){
		
		return FinalScorePlayerName;
	}
	
	/**
	 * Adds the score to a level pack
	 * 
	 * @param score
	 * @param LevelPack
	 * @param ctx
	 */
	public static void addHighScore(HighScore score, int LevelPack, Context ctx){
		
		LevelPackConfig currentlevelpack = GameConfiguration.getLevelPacks().get(LevelPack);

		currentlevelpack.highScores.add(score);
		
		// Sort by HighScore's natural order, then reverse, so index 0 holds what compareTo ranks
		// highest. The trim below relies on this order.
		Collections.sort(currentlevelpack.highScores);

		Collections.reverse(currentlevelpack.highScores);
		
		// Only one entry is removed per call, so the list ends at ten only if it held at most ten
		// before the add.
		if(currentlevelpack.highScores.size() > 10){
			
			// The top ten is stored so see if we have more than 10 and if we do then get rid of the lowest score.
			currentlevelpack.highScores.remove(10);
		}
		
		// The file is saved after the trim, so it never gains more entries than the list kept in
		// memory.
		currentlevelpack.saveScoreFile(ctx);
		
	}
	
	public static int getfinalScore(){
		return FinalScore;
		
	}
	
	/**
	 * This method gets the high scores for a level pack and returns an ArrayList of HighScore objects
	 * which can then be displayed on the screen.
	 * 
	 * @param LevelPack
	 * @return
	 */
	public static ArrayList<HighScore> getHighScores(int LevelPack){
		
		LevelPackConfig currentlevelpack = GameConfiguration.getLevelPacks().get(LevelPack);
		
		// The sort is in place, and the list returned is the level pack's own list, so changes
		// made by callers alter the stored scores.
		Collections.sort(currentlevelpack.highScores);

		Collections.reverse(currentlevelpack.highScores);
		
		return currentlevelpack.highScores;
	}
	
	public static int getHighestLevelPackScore(int levelpack){
		
		int score = 0;
		
		// An empty score list or an unknown level pack gives 0.
		try {
			
			score = getHighScores(levelpack).get(0).getScore();
		
		} catch (Exception e) {
			score = 0;
		}
		
		return score;
	}
	
	//**************************************************************************************************
	// THE REST OF THE METHODS IN THIS FILE ARE FOR THE GLOBAL HIGHSCORE FUNCTIONALITY
	//**************************************************************************************************
	private static final String TAG = null;
	
	public static boolean isGlobalHighScoreActive(){
		
		// Only the exact, case-sensitive value "True" turns this on. A missing property counts as
		// off.
		String globalhighscoreactive = GameConfiguration.GameProperties.getProperty("GlobalHighScoreActive", "False");
		
		if(globalhighscoreactive.equals("True")){
			
			return true;
		}else {
			return false;
		}

	}
	
	public static Vector<GlobalHighScore> getGlobalHighScores(Context ctx) throws IOException{
		
		// Becomes true at the "Ranking..." line. Every line after it is read as this install's own
		// entry.
		boolean yourScore = false;
		
		Vector<GlobalHighScore> scores = new Vector<GlobalHighScore>();
		
		String installid = Installation.id(ctx);
		
		String scoreURL = GameConfiguration.GameProperties.getProperty("GlobalHighScoreURL", "http://www.scores.example/cgi-bin/GetHighScores.pl")+"?gameid="+GameConfiguration.getGameId()+"&installid="+installid;
		
		
		
		// When inactive, no request is made and an empty vector is returned.
		if(HighScoreManager.isGlobalHighScoreActive()){
			
			List<String> doclist = LoadInternetDocument(scoreURL);
			
			System.out.println("Score List="+doclist.toString()+" Size="+doclist.size());
			
			for(int i=0;i<doclist.size();i++){
				String line = doclist.get(i);
				if(line == null || line.equals("Top10...")){
					
				}else{
					if(line.equals("Ranking...")){
						yourScore=true;
					}else{	
						
						GlobalHighScore highscore = new GlobalHighScore();
						
						// A missing field makes findString return "", so Integer.parseInt throws
						// an unchecked NumberFormatException out of this method. Each lazy pattern
						// needs a comma after the value. For example,
						// "Rank=3,ScoreRowId=17,...,GameId=2" gives rank "3".
						String rank = findString(line,".*Rank=(.*?),.*");
						System.out.println("Rank = "+rank);
						highscore.setRanking(Integer.parseInt(rank));
						
						String scorerowid = findString(line,".*ScoreRowId=(.*?),.*");
						System.out.println("ScoreRowId = "+scorerowid);
						highscore.setScoreRowId(Integer.parseInt(scorerowid));
						
						String scoreinstallid = findString(line,".*InstallId=(.*?),.*");
						System.out.println("installid = "+scoreinstallid);
						highscore.setInstallId(scoreinstallid);
						
						String score = findString(line,".*Score=(.*?),.*");
						System.out.println("Score = "+score);
						highscore.setScore(Integer.parseInt(score));	
						
						String level = findString(line,".*Level=(.*?),.*");
						System.out.println("Level = "+level);
						highscore.setLevelReached(Integer.parseInt(level));
						
						if(yourScore == false){
							// GameId is the last field on a top ten line, so take the rest of the line
							String gameid = findString(line,".*GameId=(.*)");
							System.out.println("GameId = "+gameid);
							highscore.setGameId(Integer.parseInt(gameid));
						}else{
							// On a ranking line GameId is followed by more fields, so its value
							// stops at the next comma.
							String gameid = findString(line,".*GameId=(.*?),.*");
							System.out.println("GameId = "+gameid);
							highscore.setGameId(Integer.parseInt(gameid));
						}
						
						if(yourScore == true){
							
							String lastaccess = findString(line,".*LastAccess=(.*?),.*");
							System.out.println("LastAccess = "+lastaccess);
							
							// If LastAccess can't be parsed, the calendar keeps the current time
							// from getInstance.
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
							Calendar cal = Calendar.getInstance();
							try {
								cal.setTime(sdf.parse(lastaccess));
							} catch (ParseException e) {
								e.printStackTrace();
							}
							
							highscore.setLastUpdated(cal);
							highscore.setMyHighScore(true);
						}

						
						scores.add(highscore);
					}
				}
			}

		}
		
		return scores;
	}
	
	public static GlobalHighScore getMyGlobalHighScore(){
		
		return new GlobalHighScore();
	}
	
	/**
	 * Returns the response body split into lines. A malformed URL gives an empty list rather than
	 * an exception.
	 */
	private static List<String> LoadInternetDocument(String myurl) throws IOException{
		
		List<String> result = new ArrayList<String>();
		
		HttpClient httpclient = new DefaultHttpClient();

		try {
			URI url = new URI(myurl);

		    //Prepare a request object
		    HttpGet httpget = new HttpGet(url); 

		    //Execute the request
		    Log.d(TAG, "executing request "+  httpget.getURI());
		    
		    //Get the response from the server
		    // Create a response handler
		    ResponseHandler<String> responseHandler = new BasicResponseHandler();
		    String responseBody = httpclient.execute(httpget, responseHandler);
		    
		    //Open a buffered reader
		    BufferedReader br = new BufferedReader(new StringReader(responseBody));
		    
		    //Read in all of the page
		    String inputLine = br.readLine();
		    System.out.println("inputLine="+inputLine);
		    while(inputLine != null){		    	
		        result.add(inputLine);		       
		        inputLine = br.readLine();
		        System.out.println("inputLine="+inputLine);
		    }
		    
		    // Return the content of the page
		    return result;
			
		} catch (ClientProtocolException e) {
			// An error status or a server that can't be reached reaches the caller as an
			// IOException, not as an empty list.
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} catch (URISyntaxException e) {
			e.printStackTrace();
			return result;
		}finally{
			// Runs on return and on throw, so each call's client is shut down.
			httpclient.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * Returns group 1 of the first match, or "" when nothing matches. The pattern must contain a
	 * capture group.
	 */
	private static String findString(String Content,String thePattern){
	
	    Pattern pattern = Pattern.compile(thePattern);
	    
	    Matcher matcher = pattern.matcher(Content);   
	    String result = "";
	    if (matcher.find()) {
	    	
	       	result = matcher.group(1);
	     }
	    return result;
	 }
	
	

}
