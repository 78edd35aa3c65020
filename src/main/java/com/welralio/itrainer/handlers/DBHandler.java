/*
 * Bridges the app's screens and the local database: requests arrive as XML strings or keys,
 * XMLHelper turns them into User, Club, Clubset and Swing objects, DatabaseTool reads and writes
 * the tables, and answers go back as XML strings, usually with an empty string or false when
 * nothing is found. Session state lives in the CfgUtil instance: the current user, that user's
 * swing list, the current and backup swing ids, the selected club, the putter flag and a per-day
 * swing cache. A login through loginToiTrainer or loginToiTrainerWithUserInfo has to come first,
 * because many methods, such as the club listings and setCurrentSwingToBest, read the current
 * user's key directly. A swing opened through getSwingRecordWithKey becomes current, and
 * setCurrentSwingToBest and the removeCurrentSwingFromBest overloads then copy that swing into the
 * master tables or take it out of them.
 */
package com.welralio.itrainer.handlers;

import android.graphics.Bitmap;
import android.util.Log;

import com.welralio.itrainer.algorithm.DataAnalyser;
import com.welralio.itrainer.algorithm.SwingData;
import com.welralio.itrainer.algorithm.SwingFlag;
import com.welralio.itrainer.algorithm.SwingHeader;
import com.welralio.itrainer.db.Club;
import com.welralio.itrainer.db.Clubset;
import com.welralio.itrainer.db.DatabaseTool;
import com.welralio.itrainer.db.MasterClub;
import com.welralio.itrainer.db.MasterSwing;
import com.welralio.itrainer.db.MasterUser;
import com.welralio.itrainer.db.Swing;
import com.welralio.itrainer.db.User;
import com.welralio.itrainer.utils.CfgUtil;
import com.welralio.itrainer.utils.DataUtil;
import com.welralio.itrainer.utils.SwingScoreTool;
import com.welralio.itrainer.utils.XMLHelper;

import java.util.ArrayList;
import java.util.Map;

public class DBHandler 
{
	/**
	 * Taken from CfgUtil.getConfigInstance(); every piece of session state this class reads or
	 * writes is kept there rather than in the handler itself.
	 */
	private CfgUtil cfgTool;
	/**
	 * A new DatabaseTool made for each handler; every table read and write in this class goes
	 * through it.
	 */
	private DatabaseTool databaseTool;
	
	public DBHandler()
	{
		this.cfgTool = CfgUtil.getConfigInstance();
		this.databaseTool = new DatabaseTool();
	}
	
	/**
	 * Seeds the master data only on a first run, using the row count of MASTERUSER as the marker:
	 * a count of zero or less writes the master rows and then the master swings, while any
	 * existing row skips seeding entirely.
	 */
	public void initAppFile()
	{
		initLogFile();
		int masterUserCount = this.databaseTool.getTableCount("MASTERUSER");
		if(masterUserCount <= 0)
		{
			databaseTool.initMasterDataToDB();
			this.initMasterSwingData();
		}
	}
	
	public void initLogFile()
	{
	}
	
	/**
	 * Reads the ForDemo entry from the iTrainer_Config.xml asset and returns true only when it
	 * parses as the integer 1. A missing entry gives false, and text that does not parse, such as
	 * " 1", is logged and also gives false. The value "01" parses to 1 here, whereas
	 * getSwingLinesWithKey compares the text with "1" directly.
	 */
	public boolean bDemoUsing()
	{
		boolean result = false;
		Map<String, String> cfgMap = XMLHelper.getMapFromXMLAssetsPath("iTrainer_Config.xml");
		String forDemoE = cfgMap.get("ForDemo");
		if(forDemoE != null)
		{
			try {
				if(Integer.parseInt(forDemoE) == 1) result = true;
				else result = false;
			} catch (Exception e) {
				Log.e("DBHandler", "bDemoUsing,value parse failed!");
			}
		}
		return result;
	}
	
	/**
	 * Delegates to initAllMasterSwingToDB; initAppFile calls this only after initMasterDataToDB
	 * has written the master rows.
	 */
	public void initMasterSwingData()
	{
		this.databaseTool.initAllMasterSwingToDB();
	}
	
	/**
	 * add a new user into db with input user info
	 * @param userInfo : user object xml string
	 * @return int : 0: empty input; 2: parse failed from xml; 3: email exists in the local phone;
	 *         otherwise the result of adding the user to the db
	 */
	public int addNewUser(String userInfo)
	{
		int resultCode = 0;
		if(userInfo != null && !userInfo.isEmpty())
		{
			// Mode 0 is the parse mode used for new users and logins; updateUser uses mode 1
			// instead.
			User resultUser = XMLHelper.getUserObjFromXMLStr(userInfo, 0);
			if(resultUser == null)
			{
				Log.e("DBHandler", "addNewUser Failed,XML parse failed!");
				return 2;
			}
			else
			{
				// The email must not already exist in the local database; the new user is inserted
				// only after this check passes.
				boolean bEmailExist = this.databaseTool.checkUserByEmail(resultUser.getEmail());
				if(!bEmailExist)
				{
					// The database result is passed back unchanged, so the caller sees
					// DatabaseTool's own code on this path.
					resultCode = this.databaseTool.addNewUser(resultUser);
				}
				else
				{
					Log.e("DBHandler", "addNewUser Failed,Email already exsit!");
					return 3;
				}
			}
		}
		else
		{
			Log.e("DBHandler", "addNewUser,Empty xml string input!");
		}
		return resultCode;
	}
	
	/**
	 * Reads the key straight out of the XML text, without any database lookup.
	 */
	public int getUserKeyWithUserInfo(String userInfo)
	{
		return XMLHelper.getUserKeyFromXML(userInfo);
	}
	
	/**
	 * Loads the user by key and makes it the session user, then rebuilds the in-memory swing list
	 * from the database. It returns false, leaving the previous session untouched, when no user
	 * has that key.
	 */
	public boolean loginToiTrainer(int userKey)
	{
		/*get user info from db*/
		User curUser = this.databaseTool.getUserByKey(userKey);
		if(curUser == null)
		{
			Log.e("DBHandler", "loginToiTrainer Failed,Don't get any user!");
			return false;
		}
		this.cfgTool.setCurrentUser(curUser);
		// The per-day cache keys built in getAllSwingRecordByDay hold no user key, so the cache is
		// cleared on each login to stop another user's cached lists from matching.
		this.cfgTool.clearDataCache();
		// The list is emptied before it is refilled, so getAllSwingDate only ever sees this user's
		// swings.
		this.cfgTool.getAllSwingRecord().clear();
		
		ArrayList<Swing> allSwingRecords = this.databaseTool.getAllSwingRecordByUserKey(userKey);
		if(allSwingRecords != null && !allSwingRecords.isEmpty())
		{
			for(Swing item : allSwingRecords)
			{
				this.cfgTool.getAllSwingRecord().add(item);
			}
		}
		//initialize current swing id:
		this.cfgTool.setCurrentSwingID(-1);
		return true;
		
	}
	
	public boolean loginToiTrainerOnline(String userInfo)
	{
		return true;
	}
	
	/**
	 * Parses the XML in mode 0 and finds the matching stored user. That user becomes current and
	 * the swing list is reloaded exactly as in loginToiTrainer. It returns the user's key, or -1
	 * when parsing or the lookup fails. Unlike loginToiTrainer, it leaves the current swing id
	 * unchanged.
	 */
	public int loginToiTrainerWithUserInfo(String userInfo)
	{
		int userKey = -1;
		User tUser = XMLHelper.getUserObjFromXMLStr(userInfo, 0);
		if(tUser == null)
		{
			Log.e("DBHandler", "loginToiTrainerWithUserInfo Failed, Input xml string parse failed!");
		}
		else
		{
			//get current user info
			User curUser = this.databaseTool.getUserByInfo(tUser);
			
			if(curUser == null)
			{
				Log.e("DBHandler", "loginToiTrainerWithUserInfo Failed, Don't find the user in DB!");
			}
			else
			{
				this.cfgTool.setCurrentUser(curUser);
				this.cfgTool.clearDataCache();
				this.cfgTool.getAllSwingRecord().clear();
				ArrayList<Swing> allSwingRecords = this.databaseTool.getAllSwingRecordByUserKey(curUser.getKey());
				if(allSwingRecords != null && !allSwingRecords.isEmpty())
				{
					for(Swing item : allSwingRecords)
					{
						this.cfgTool.getAllSwingRecord().add(item);
					}
				}
				userKey = curUser.getKey();
			}
		}
		return userKey;
	}

	
	/**
	 * Parses the XML in mode 1 and copies the email and password from the logged-in user onto the
	 * parsed object, so this path cannot change either value. After a successful database update,
	 * loginToiTrainer reloads the user by the key from the XML. That refreshes the current user
	 * and swing list and sets the current swing id back to -1.
	 */
	public boolean updateUser(String userInfo)
	{
		boolean result = false;
		User tUser = XMLHelper.getUserObjFromXMLStr(userInfo, 1);
		if(tUser == null)
		{
			Log.e("DBHandler", "updateUser Failed, XML parse failed!");
		}
		else if(this.cfgTool.getCurrentUser() == null)
		{
			Log.e("DBHandler", "updateUser Failed, no user logged in!");
		}
		else
		{
			tUser.setEmail(this.cfgTool.getCurrentUser().getEmail());
			tUser.setPassword(this.cfgTool.getCurrentUser().getPassword());
			if(this.databaseTool.updateUser(tUser))
			{
				this.loginToiTrainer(tUser.getKey());
				result = true;
			}
		}
		return result;
	}
	
	public boolean deleteUser(int userKey)
	{
		return this.databaseTool.deleteUserByKey(userKey);
	}
	
	public String getAllLocUsers()
	{
		ArrayList<User> users = this.databaseTool.selectAllUsers();
		String userXml = XMLHelper.transformUsersToXML(users);
		return userXml;
	}
	
	/**
	 * Returns an empty string, not XML, when nobody is logged in.
	 */
	public String getCurUserInfo()
	{
		User curUser = this.cfgTool.getCurrentUser();
		if(curUser == null)
		{
			return "";
		}
		return XMLHelper.transformUserTToXML(curUser);
	}
	
	/**
	 * Requires a logged-in user; the current user is dereferenced directly.
	 */
	public boolean getCurrUserUnit()
	{
		return this.cfgTool.getCurrentUser().isUnit();
	}

	/**
	 * Stores the XML of completed screens; checkLocUserIsFirstLogin returns this same XML text
	 * rather than a boolean.
	 */
	public void setLocUserNotFirstLogin(String completeScreenXML)
	{
		this.databaseTool.setCurUserNotFirstLogin(completeScreenXML);
	}
	
	public String checkLocUserIsFirstLogin()
	{
		return this.databaseTool.getCurUserLoginScreensXML();
	}
	
	/**
	 * The email is lowercased before the lookup, so "A@B" and "a@b" count as the same address; a
	 * null email throws here.
	 */
	public boolean isUserEmailExist(String email)
	{
		return this.databaseTool.checkUserByEmail(email.toLowerCase());
	}
	
	public String getLocUserDefaultScreen()
	{
		return this.databaseTool.getCurUserDefaultScreen();
	}
	
	public byte[] getLocUserPortrait()
	{
		return this.databaseTool.getCurUserPortrait();
	}
	
	public byte[] getTargetUserPortrait(int userKey)
	{
		return this.databaseTool.getTargetUserOrMasterPortrait(userKey);
	}
	
	public void setLocUserDefaultScreen(String defaultScreen)
	{
		this.databaseTool.setCurUserDefaultScreen(defaultScreen);
	}
	
	public boolean getLocUserBPlayAudio()
	{
		return this.databaseTool.getCurUserBPlayAudio();
	}
	
	public void setLocUserBPlayAudio(boolean bPlayAudio)
	{
		this.databaseTool.setCurUserBPlayAudio(bPlayAudio);
	}
	
	public boolean getLocUserBAutoSwingAgain()
	{
		return this.databaseTool.getCurUserBAutoSwingAgain();
	}
	
	public void setLocUserBAutoSwingAgain(boolean bAutoSwingAgain)
	{
		this.databaseTool.setCurUserBAutoSwingAgain(bAutoSwingAgain);
	}
	
	public void setLocUserPortrait(Bitmap portrait)
	{
		this.databaseTool.setCurUserPortrait(portrait);
	}
	
	/**
	 * Creates a clubset named "Set 1", makes it the current clubset, and then fills it with the
	 * default clubs on a new thread. Because of that thread, the method returns before the clubs
	 * are stored, so an immediate club listing may come back empty. It returns true whatever
	 * addClubSet returned.
	 */
	public boolean initClubsToApp()
	{
		Clubset clubset = new Clubset();
		clubset.setName("Set 1");
		Log.i("DatabaseTool", "initClubsToDB！");
		Clubset resultClubSet =  this.databaseTool.addClubSet(clubset);
		this.cfgTool.setCurrentClubSet(resultClubSet);
		
		Log.i("DatabaseTool","initClubsToDB Start Thread!！");
		Thread addDefaultClubs = new Thread(){
			public void run()
			{
				// The default clubs go to the set made above, even if another set is made current
				// before the thread runs.
				databaseTool.addDefaultClubsToTargetClubSet(resultClubSet);
			}
		};
		addDefaultClubs.start();
		Log.i("DatabaseTool","initClubsToDB End Thread!！");
		return true;
	}
	
	/**
	 * Lists every club of the current user across all clubsets, returning an empty string when
	 * there are none.
	 */
	public String getAllClubsFromCurUser()
	{
		String resultXML = "";
		ArrayList<Club> clubs = this.databaseTool.getAllClubsByUserKey(this.cfgTool.getCurrentUser().getKey());
		if(clubs != null && !clubs.isEmpty())
		{
			resultXML = XMLHelper.transformClubsStrToXML(clubs);
		}
		return resultXML;
	}
	
	/**
	 * In challenge mode the list is narrowed to clubs that the selected master has swings for. The
	 * empty check runs before filtering, so a list that filtering empties is still passed to the
	 * XML transform instead of producing an empty string.
	 */
	public String getAllClubsByClubsetKey(int clubsetKey)
	{
		String resultXML = "";
		ArrayList<Club> allClubs = databaseTool.getAllClubsByClubsetKeyAndUserKey(clubsetKey, this.cfgTool.getCurrentUser().getKey());
		if(allClubs != null && !allClubs.isEmpty())
		{
			if(this.cfgTool.isbChallenge())
			{
				filterClubsDataWithMasters(allClubs, this.cfgTool.getMasterKey());
			}
			resultXML = XMLHelper.transformClubsStrToXML(allClubs);
		}
		return resultXML;
	}
	
	public String getAllClubsetsWithCurUser()
	{
		String resultXML = "";
		ArrayList<Clubset> clubsets = this.databaseTool.getAllClubsetByUserKey(this.cfgTool.getCurrentUser().getKey());
		if(clubsets != null && !clubsets.isEmpty())
		{
			resultXML = XMLHelper.transformClubsetsListToXML(clubsets);
		}
		return resultXML;
	}
	
	/**
	 * Returns an empty string for an unknown clubset key.
	 */
	public String getClubsetNameWithKey(int clubsetKey)
	{
		Clubset clubset = this.databaseTool.getClubsetByKey(clubsetKey);
		if(clubset != null)
		{
			return clubset.getName();
		}
		return "";
	}
	
	/**
	 * Sets the selected club and the putter flag together, treating the club id "p1" as the
	 * putter. For an unknown key, both are left as they were and the method returns false.
	 */
	public boolean chooseClub(int clubKey)
	{
		boolean result = true;
		Club tClub = databaseTool.getClubByKey(clubKey);
		if(tClub != null)
		{
			this.cfgTool.setSelectedClub(tClub);
			if(tClub.getClubid().equals("p1"))
			{
				this.cfgTool.setbPutter(true);
			}
			else
			{
				this.cfgTool.setbPutter(false);
			}
		}
		else
		{
			result = false;
		}
		return result;
	}
	
	/**
	 * The parsed club must name an existing clubset through its clubset key, otherwise nothing is
	 * added and the method returns false.
	 */
	public boolean addClub(String clubInfoXML)
	{
		boolean result = false;
		if(clubInfoXML != null && !clubInfoXML.isEmpty())
		{
			Club tClub = XMLHelper.getClubFromXML(clubInfoXML);
			// The clubset lookup is skipped when parsing fails, so a null club never reaches
			// getClubset().
			Clubset tClubset = tClub != null ? this.databaseTool.getClubsetByKey(tClub.getClubset()) : null;
			if(tClub != null && tClubset != null)
			{
				if(this.databaseTool.addClubToClubSet(tClub, tClubset))
				{
					result = true;
				}
			}
		}
		else
		{
			Log.e("DBHandler", "addClub Failed, Don't get input xml content!");
		}
		
		return result;
	}
	
	public boolean deleteClubByKey(int clubKey)
	{
		return this.databaseTool.deleteClubByKey(clubKey);
	}

	/**
	 * The club's key is read from the XML; the update result decides the return value.
	 */
	public boolean updateClub(String clubInfoXML)
	{
		boolean result = false;
		if(clubInfoXML != null && !clubInfoXML.isEmpty())
		{
			Club tClub = XMLHelper.getClubFromXML(clubInfoXML);
			if(tClub == null)
			{
				Log.i("DBHandler","NO CLUB GET FROM XML!");
			}
			else
			{
				Log.i("DBHandler","getClubFromXML:"+tClub.getKey());
				if(this.databaseTool.updateClub(tClub))
				{
					result = true;
				}
			}
		}
		else
		{
			Log.e("DBHandler", "updateClub Failed, Don't get input xml content!");
		}
		
		return result;
	}
	
	public String getClubInfoWithKey(int clubKey)
	{
		String resultXML = "";
		Club tClub = this.databaseTool.getClubByKey(clubKey);
		if(tClub != null)
		{
			resultXML = XMLHelper.transformClubStrToXML(tClub);
		}
		
		return resultXML;
	}
	
	public boolean getbUserClubOnlyLeftOne()
	{
		return this.databaseTool.getIsUserClubLeftSingle();
	}
	
	/**
	 * The input is the new set's name, not XML. Unlike initClubsToApp, the default clubs are added
	 * on the calling thread, and the new set is not made current.
	 */
	public boolean addClubset(String clubSetInfo)
	{
		boolean result = false;
		if(clubSetInfo != null && !clubSetInfo.isEmpty())
		{
			Clubset tClubset = new Clubset();
			tClubset.setName(clubSetInfo);
			Clubset resultClubSet =  this.databaseTool.addClubSet(tClubset);
			if(resultClubSet != null)
			{
				this.databaseTool.addDefaultClubsToTargetClubSet(resultClubSet);
				result = true;
			}
		}
		else
		{
			Log.e("DBHandler", "addClubset Failed, Don't get input content!");
		}
		return result;
	}
	
	/**
	 * Parses the XML into a clubset and returns the database update's result, or false for empty
	 * input or a failed parse.
	 */
	public boolean updateClubset(String clubSetInfoXML)
	{
		boolean result = false;
		if(clubSetInfoXML != null && !clubSetInfoXML.isEmpty())
		{
			Log.i("DBHandler","updateClubset:"+clubSetInfoXML);
			Clubset tClubset = XMLHelper.getClubsetTFromXML(clubSetInfoXML);
			if(tClubset != null)
			{
				Log.i("DBHandler","CLUB SET NO GET!");
				result = this.databaseTool.updateClubset(tClubset);
			}
		}
		else
		{
			Log.e("DBHandler", "updateClubset Failed, Don't get input xml content!");
		}
		return result;
	}
	
	public boolean deleteClubset(int clubSetKey)
	{
		return this.databaseTool.deleteClubsetByKey(clubSetKey);
	}
	
	/**
	 * Removes from the list, in place, every club that has no swing of the selected master.
	 * @param sourceClubs The original ArrayList<Club>
	 * @param selectedMasterKey The selected master user key code
	 */
	public void filterClubsDataWithMasters(ArrayList<Club> sourceClubs, int selectedMasterKey)
	{
		Log.i("DBHandler","filterClubsDataWithMasters,Begin sourceClubs length"+sourceClubs.size());
		// Removals go to a shallow copy, so the loop's index over sourceClubs never shifts. For
		// example, with clubs A, B, C where only B lacks a master club, the loop visits all three
		// and the copy ends as A, C.
		ArrayList<Club> tempClubs = (ArrayList<Club>) sourceClubs.clone();
		for(int i = 0; i < sourceClubs.size(); i++)
		{
			Club tClub = sourceClubs.get(i);		
			MasterClub cMasterClub = this.databaseTool.getMasterClubByClubID(tClub.getClubid());
			if(cMasterClub == null)
			{
				Log.i("DBHandler", "filterClubsDataWithMasters,Don't get a same clubid master club!");
			}
			// A club is kept only when a master club shares its club id and that master club has
			// swings belonging to selectedMasterKey.
			if(cMasterClub == null || !this.databaseTool.checkMasterSwingsExist(cMasterClub.getKey(), selectedMasterKey))
			{
				tempClubs.remove(tClub);
			}
		}
		// The caller's list object is refilled rather than replaced, so the caller's reference
		// sees the filtered result.
		sourceClubs.clear();
		sourceClubs.addAll(tempClubs);
		Log.i("DBHandler","filterClubsDataWithMasters,Result sourceClubs length"+sourceClubs.size());
	}
	
	/**
	 * Builds the list of swing dates from the in-memory swing list filled at login, not from the
	 * database; mode is passed through to the transform. An empty list gives the fixed empty
	 * datetimes XML.
	 */
	public String getAllSwingDate(int mode)
	{
		ArrayList<Swing> curAllSwings = this.cfgTool.getAllSwingRecord();
		Log.e("TEMPPOINT", "Before get all swing record  is! " + this.cfgTool.getAllSwingRecord().size());
		String resultXML;
		if(curAllSwings != null & !curAllSwings.isEmpty())
		{
			resultXML = XMLHelper.transformSwingDataToDateXML(curAllSwings, mode);
		}
		else
		{
			resultXML = "<iTrainer><datetimes></datetimes></iTrainer>";
		}
		
		Log.i("DBHandler", "resultXML:"+resultXML);
		return resultXML;
	}

	
	/**
	 * Swings for a day are queried by date alone; type and mode only shape the XML. The cache key
	 * is the three values joined, so date d with type 1 and mode 2 is stored under d followed by
	 * "12". Each type and mode combination therefore caches the same day's list on its own. A null
	 * result from the database is stored as well, but because get returns null for it, the next
	 * call queries again.
	 */
	public String getAllSwingRecordByDay(String dateStr, int type, int mode)
	{
		
		//check is the data was cached
		//cache string format: datestring type mode
		String cacheKey = dateStr+type+mode;
		Map<String, ArrayList<Swing>> swingCacheMap = this.cfgTool.getSwingDataCacheMap();
		ArrayList<Swing> cacheSwings = swingCacheMap.get(cacheKey);
		String resultXML;
		if(cacheSwings == null)
		{
			cacheSwings = this.databaseTool.getAllSwingRecordByDay(dateStr);
			swingCacheMap.put(cacheKey, cacheSwings);
			resultXML = XMLHelper.transformSwingsListToXML(cacheSwings, type, mode, this.databaseTool);
		}
		else
		{
			resultXML = XMLHelper.transformSwingsListToXML(cacheSwings, type, mode,this.databaseTool);
		}
		
		return resultXML;
	}
	
	/**
	 * Analyses a stored swing and returns "vectors&club&name". The name is the linked master's
	 * name, "ME" when the swing has no master link, or empty when the master record is missing.
	 * Along the way it sets the selected club, the putter flag, and the current master swing id,
	 * and sends the ball flight and master vectors through DataUtil. It returns an empty string
	 * when the swing is not found or the analysis returns null.
	 */
	public String getSwingLinesWithKey(int swingKey)
	{
		StringBuffer resultStr = new StringBuffer();
		Swing swing = this.databaseTool.getSwingByKey(swingKey);
		Club club = swing != null ? this.databaseTool.getClubByKey(swing.getClubkey()) : null;
		SwingData swingData = null;
		
		//for debugging using, get is it for demo
		Map<String, String> cfgMap = XMLHelper.getMapFromXMLAssetsPath("iTrainer_Config.xml");
		boolean bDemoUsing = false;
		// Here demo mode is a plain text match with "1", unlike the integer parse in bDemoUsing.
		if(cfgMap != null && cfgMap.get("ForDemo") != null)
		{
			String demoVal = cfgMap.get("ForDemo");
			if(demoVal.equals("1")) bDemoUsing = true;
		}
		
		if(swing != null)
		{
			String flexVStr = club.getFlex();
			// A club with no flex value is analysed with flex "2"; any other text has to parse as
			// an integer.
			if("".equals(flexVStr) || flexVStr == null)
			{
				flexVStr = "2";
			}
			// The full sensor data array and its length are passed together; the flex and demo
			// flag shape the analysis.
			swingData = DataAnalyser.calcSwingData(swing.getSensordata(), swing.getSensordata().length, Integer.parseInt(flexVStr), bDemoUsing);
		}
		
		String swingVXML = "";
		String clubXML = "";
		if(swingData != null)
		{
			swingVXML = XMLHelper.getVectorsXMLFromData(swingData);
			clubXML = XMLHelper.getClubXMLFromData(swingData.getSwingHeader());
			//modify the putt status of app
			Club userClub = this.databaseTool.getClubByKey(swing.getClubkey());
			if(userClub != null)
			{
				SwingHeader swingHeader = swingData.getSwingHeader();
				this.cfgTool.setSelectedClub(userClub);
				// The putter flag follows the analysed shot type, with 3 setting it, rather than
				// the club id check used in chooseClub.
				if(swingHeader.getFlags().getShotType() == 3)
				{
					this.cfgTool.setbPutter(true);
				}
				else
				{
					this.cfgTool.setbPutter(false);
				}
			}
			
			//if shot was left handed
			boolean bLeftHandSwing = false;
			SwingHeader swingHeader = swingData.getSwingHeader();
			if(swingHeader != null && swingHeader.getFlags() != null)
			{
				SwingFlag flag = swingHeader.getFlags();
				if(flag.getbLeftHanded() == 1)
				{
					bLeftHandSwing = true;
				}
				else
				{
					bLeftHandSwing = false;
				}
			}
			// Handedness defaults to right when the header or its flags are missing.
			DataUtil.sendBallFlightXMLString(swingData.getBallFlightVectors(), false, bLeftHandSwing);
			//if swing was selected as master before, put master's data into graphic screen
			if(swing.getMasterswingkey() != -1)
			{
				this.cfgTool.setCurrentMasterSwingID(swing.getMasterswingkey());
				MasterSwing masterSwing = this.databaseTool.getMasterSwingByKey(swing.getMasterswingkey());
				String masterName = "";
				if(masterSwing != null)
				{
					MasterUser master = this.databaseTool.getMasterByKey(masterSwing.getUserkey());
					DataUtil.sendMasterVectors(masterSwing, bDemoUsing);
					if(master != null) masterName = master.getName();
				}
				resultStr.append(swingVXML + "&" + clubXML + "&" + masterName);
			}
			else
			{
				resultStr.append(swingVXML + "&" + clubXML + "&" + "ME");
			}
		}
		return resultStr.toString();
	}

	/**
	 * Returns the swing as XML and makes it the current swing. When the swing is linked to a
	 * master swing, its score is first recomputed against that master and saved, so the XML
	 * carries the fresh score. Master info is then sent with the master's own handedness. The same
	 * bLeftHanded variable is then reassigned from this swing's header, which is the value used
	 * for the XML. It returns an empty string for an unknown key.
	 */
	public String getSwingRecordWithKey(int swingKey)
	{
		String resultXML = "";
		Swing swingRecord = this.databaseTool.getSwingByKey(swingKey);
		if(swingRecord != null)
		{
			//if current swing was selected to master before, return master's data into graphic screen
			boolean bLeftHanded;
			if(swingRecord.getMasterswingkey() != -1)
			{
				MasterSwing masterSwing = this.databaseTool.getMasterSwingByKey(swingRecord.getMasterswingkey());
				if(masterSwing != null)
				{
					SwingScoreTool scoreTool = new SwingScoreTool(swingRecord, masterSwing);
					//get score from the swing score algorithm
					swingRecord.setScores(scoreTool.getWholeScore());
					// The recomputed score is written to the database on every view, before the
					// transform below reads the swing.
					this.databaseTool.updateSwing(swingRecord);
					SwingHeader masterHeader = DataAnalyser.calcSwingHeader(masterSwing.getSensordata(), masterSwing.getSensordata().length);
					if(masterHeader != null && masterHeader.getFlags().getbLeftHanded() == 1)
						bLeftHanded = true;
					else bLeftHanded = false;
					DataUtil.sendMasterInfo(masterSwing, bLeftHanded);
				}
			}
			
			SwingHeader swingHeader = DataAnalyser.calcSwingHeader(swingRecord.getSensordata(), swingRecord.getSensordata().length);
			if(swingHeader != null && swingHeader.getFlags().getbLeftHanded() == 1)
				bLeftHanded = true;
			else bLeftHanded = false;
			
			resultXML = XMLHelper.transformSwingObjToXML(swingRecord, bLeftHanded);
			
			//remember this swing as the current one, used by the best swing functions
			this.cfgTool.setCurrentSwingID(swingRecord.getKey());
		}
		return resultXML;
	}
	
	/**
	 * When the swing is stored as a master swing, that entry is removed first through the overload
	 * that works from the swing's own user and club, so it does not depend on the session. The
	 * swing row is deleted afterwards in every case. A missing swing gives null, which
	 * checkIsAlreadyInMasters reports as false.
	 */
	public void deleteSwingByKey(int swingKey)
	{
		Swing swingToDelete = this.databaseTool.getSwingByKey(swingKey);
		Log.i("DBHandler","Delete a swing ing...");
		if(checkIsAlreadyInMasters(swingToDelete))
		{
			this.removeCurrentSwingFromBest(swingToDelete);
		}
		this.databaseTool.deleteSwingsByKey(swingKey);
	}
	
	/**
	 * Check if target club already set in masters
	 */
	public boolean checkTargetClubAlreadyInMasters()
	{
		// Requires both a logged-in user and a selected club; the master club is matched by the
		// selected club's id.
		MasterClub targetClub = this.databaseTool.getClubInMasters(this.cfgTool.getCurrentUser().getKey(), this.cfgTool.getSelectedClub().getClubid());
		if(targetClub != null)
		{
			return true;
		}
		return false;
	}
	
	
	/**
	 * Checks the current swing id from the session; after a login this id is -1. The result is
	 * true only when a master swing is found for that swing.
	 */
	public boolean checkIsAlreadyInMasters()
	{
		Swing curSwing = this.databaseTool.getSwingByKey(this.cfgTool.getCurrentSwingID());
		boolean result = false;
		if(curSwing != null)
		{
			if(this.databaseTool.getMasterSwingByUserSwing(curSwing) != null)
			{
				result = true;
			}
			else result = false;
		}
		Log.i("TEMPPOINT","IS ALREADY IN MASTER??"+result);
		return result;
	}
	
	/**
	 * Same check for a swing object the caller already holds; null gives false.
	 */
	public boolean checkIsAlreadyInMasters(Swing curSwing)
	{
		boolean result = false;
		if(curSwing != null)
		{
			if(this.databaseTool.getMasterSwingByUserSwing(curSwing) != null)
			{
				result = true;
			}
			else result = false;
		}
		Log.i("TEMPPOINT","IS ALREADY IN MASTER??"+result);
		return result;
	}
	/**
	 * Same check after loading the swing by key; an unknown key gives false.
	 */
	public boolean checkIsAlreadyInMasters(int swingKey)
	{
		boolean result = false;
		Swing curSwing = this.databaseTool.getSwingByKey(swingKey);
		if(curSwing != null)
		{
			if(this.databaseTool.getMasterSwingByUserSwing(curSwing) != null)
			{
				result = true;
			}
			else result = false;
		}
		Log.i("TEMPPOINT","IS ALREADY IN MASTER??"+result);
		return result;
	}
	
	/**
	 * Set Current Swing Record to Best 
	 */
	public boolean setCurrentSwingToBest()
	{
		Club currentSelectedClub = this.cfgTool.getSelectedClub();
		int currentUserKey = this.cfgTool.getCurrentUser().getKey();
		
		//add current user to master table
		MasterUser masterUser = this.databaseTool.getMasterByKey(currentUserKey);
		if(masterUser == null)
		{
			boolean bSuccess = this.databaseTool.addCurrentUserToMaster();
			if(bSuccess == false)
			{
				Log.e("DBHandler", "setCurrentSwingToBest failed, add current user to master table failed!");
				return false;
			}
		}
		else
		{
			Log.i("DBHandler", "setCurrentSwingToBest , current user is already in master table!");
		}
		Swing curSwingRecord = this.databaseTool.getSwingByKey(this.cfgTool.getCurrentSwingID()); 
		if(curSwingRecord == null)
		{
			Log.e("DBHandler", "setCurrentSwingToBest failed, get swing data failed!");
			return false;
		}
		Club curSwingClub = this.databaseTool.getClubByKey(curSwingRecord.getClubkey());
		// An existing master club is updated in place, otherwise a new one is stored; either way
		// targetClubKeyInMaster holds its key, and a negative stored key counts as failure.
		MasterClub clubInMaster = this.databaseTool.getClubInMasters(currentUserKey, currentSelectedClub.getClubid());
		int targetClubKeyInMaster = -1;
		if(clubInMaster != null)
		{
			targetClubKeyInMaster = clubInMaster.getKey();
			boolean bSuccess = this.databaseTool.updateTargetClubToMasters(curSwingClub,clubInMaster);
			if(bSuccess == false)
			{
				Log.e("DBHandler", "setCurrentSwingToBest failed, Update target club to masters FAILED!!");
				return false;
			}
		}
		else
		{
			int storedClubKey = this.databaseTool.addNewUserClubToMasters(curSwingClub, currentUserKey);
			if(storedClubKey < 0)
			{
				Log.e("DBHandler", "setCurrentSwingToBest failed, Add target club to masters FAILED!!");
				return false;
			}
			else
			{
				targetClubKeyInMaster = storedClubKey;
			}
		}
		
		//delete old master swing data with the same club
		ArrayList<MasterSwing> tempMasterSwing = this.databaseTool.getMasterSwingsByClubKey(targetClubKeyInMaster);
		if(tempMasterSwing != null && !tempMasterSwing.isEmpty())
		{
			// Only the first master swing listed for the club is deleted before the insert, so
			// each call replaces at most one.
			this.databaseTool.deleteMasterSwing(tempMasterSwing.get(0).getKey());
		}
		//insert current swing data in to master swing table
		boolean bSuccess = this.databaseTool.insertUserSwingToMasters(curSwingRecord, targetClubKeyInMaster);
		if(bSuccess == false)
		{
			Log.e("DBHandler", "setCurrentSwingToBest failed, Storage current swing to masters FAILED!!");
			return false;
		}
		
		return true;
	}
	
	/**
	 * The master swing is found from the swing's record, as in the two overloads. Once it is removed, the user is taken out
	 * of masters when no master swings remain, otherwise only the selected club is taken out when
	 * it has none left. Failures in those cleanup steps are logged but still return true.
	 */
	public boolean removeCurrentSwingFromBest()
	{
		// Works from the session: current user, current swing id and selected club, so a swing
		// must have been made current first.
		int currentUserKey = this.cfgTool.getCurrentUser().getKey();
		int currentSwingKey = this.cfgTool.getCurrentSwingID();
		Club currentSelectedClub = this.cfgTool.getSelectedClub();
		Swing currSwingRecord = this.databaseTool.getSwingByKey(currentSwingKey);
		MasterSwing tMasterSwing = this.databaseTool.getMasterSwingByUserSwing(currSwingRecord);
		if(tMasterSwing == null)
		{
			Log.e("DBHandler", "removeCurrentSwingToBest failed, Don't find the master swing record!");
			return false;
		}
		boolean bSuccess = this.databaseTool.removeSwingDataFromMasters(tMasterSwing.getKey());
		if(bSuccess == false)
		{
			Log.e("DBHandler", "removeCurrentSwingToBest failed, Remove current swing from masters FAILED!!");
			return false;
		}
		
		//remove the current club data, if there is no other masterswing points at all
		if(!this.databaseTool.isExistMasterSwingsByUser(currentUserKey))
		{
			bSuccess = this.databaseTool.removeClubFromMasters(currentUserKey, currentSelectedClub.getClubid());
			if(bSuccess == false)
			{
				Log.e("DBHandler", "removeCurrentSwingToBest failed, Remove current user club from masters FAILED!!");
			}
			bSuccess = this.databaseTool.removeUserFromMasters(currentUserKey);
			if(bSuccess == false)
			{
				Log.e("DBHandler", "removeCurrentSwingToBest failed, Remove current user from masters FAILED!!");
			}
		}
		else
		{
			MasterClub targetClub = this.databaseTool.getClubInMasters(currentUserKey, currentSelectedClub.getClubid());
			if(targetClub != null && !this.databaseTool.isExistMasterSwingsByUserAndClub(currentUserKey, targetClub.getKey()))
			{
				this.databaseTool.removeClubFromMasters(currentUserKey, currentSelectedClub.getClubid());
			}
		}
		return true;
	}
	
	/**
	 * Uses the swing's own user key and club instead of the session, so it can remove any user's
	 * swing, as deleteSwingByKey does. It returns false for a null swing, a missing master swing
	 * or a failed removal. Failures in the club and user cleanup are logged but still return true.
	 */
	public boolean removeCurrentSwingFromBest(Swing currSwingRecord)
	{
		boolean result = false;
		
		if(currSwingRecord != null)
		{
			int currentUserKey = currSwingRecord.getUserkey();
			
			Club currentSelectedClub = this.databaseTool.getClubByKey(currSwingRecord.getClubkey());
			
			MasterSwing tMasterSwing = this.databaseTool.getMasterSwingByUserSwing(currSwingRecord);
			if(tMasterSwing == null)
			{
				Log.e("DBHandler", "removeCurrentSwingToBest failed, Don't find the master swing record!");
				return false;
			}
			boolean bSuccess = this.databaseTool.removeSwingDataFromMasters(tMasterSwing.getKey());
			if(bSuccess == false)
			{
				Log.e("DBHandler", "removeCurrentSwingToBest failed, Remove current swing from masters FAILED!!");
				return false;
			}
			
			//remove the current club data, if there is no other masterswing points at all
			if(!this.databaseTool.isExistMasterSwingsByUser(currentUserKey))
			{
				Log.i("TEMPPOINT", "Check:is it the last swing with target USER");
				// The club id comes from the club the swing was recorded with, not from the
				// selected club.
				bSuccess = this.databaseTool.removeClubFromMasters(currentUserKey, currentSelectedClub.getClubid());
				if(bSuccess == false)
				{
					Log.e("DBHandler", "removeCurrentSwingToBest failed, Remove current user club from masters FAILED!!");
				}
				bSuccess = this.databaseTool.removeUserFromMasters(currentUserKey);
				if(bSuccess == false)
				{
					Log.e("DBHandler", "removeCurrentSwingToBest failed, Remove current user from masters FAILED!!");
				}
			}
			else
			{
				Log.i("TEMPPOINT", "Check:is it the last swing with target club");
				MasterClub targetClub = this.databaseTool.getClubInMasters(currentUserKey, currentSelectedClub.getClubid());
				if(targetClub != null)
				{
					Log.i("TEMPPOINT", " target club -- not null");
					if(!this.databaseTool.isExistMasterSwingsByUserAndClub(currentUserKey, targetClub.getKey()))
					{
						Log.i("TEMPPOINT", "target club removing!!");
						this.databaseTool.removeClubFromMasters(currentUserKey, currentSelectedClub.getClubid());
					}
				}
			}
			result = true;
		}

		return result;	
	}
	/**
	 * Loads the swing by key and then follows the same steps as the Swing overload; an unknown key
	 * gives false.
	 */
	public boolean removeCurrentSwingFromBest(int swingKey)
	{
		boolean result = false;
		Swing currSwingRecord = this.databaseTool.getSwingByKey(swingKey);
		
		if(currSwingRecord != null)
		{
			int currentUserKey = currSwingRecord.getUserkey();
			
			Club currentSelectedClub = this.databaseTool.getClubByKey(currSwingRecord.getClubkey());
			
			MasterSwing tMasterSwing = this.databaseTool.getMasterSwingByUserSwing(currSwingRecord);
			if(tMasterSwing == null)
			{
				Log.e("DBHandler", "removeCurrentSwingToBest failed, Don't find the master swing record!");
				return false;
			}
			boolean bSuccess = this.databaseTool.removeSwingDataFromMasters(tMasterSwing.getKey());
			if(bSuccess == false)
			{
				Log.e("DBHandler", "removeCurrentSwingToBest failed, Remove current swing from masters FAILED!!");
				return false;
			}
			
			//remove the current club data, if there is no other masterswing points at all
			if(!this.databaseTool.isExistMasterSwingsByUser(currentUserKey))
			{
				Log.i("TEMPPOINT", "Check:is it the last swing with target USER");
				bSuccess = this.databaseTool.removeClubFromMasters(currentUserKey, currentSelectedClub.getClubid());
				if(bSuccess == false)
				{
					Log.e("DBHandler", "removeCurrentSwingToBest failed, Remove current user club from masters FAILED!!");
				}
				bSuccess = this.databaseTool.removeUserFromMasters(currentUserKey);
				if(bSuccess == false)
				{
					Log.e("DBHandler", "removeCurrentSwingToBest failed, Remove current user from masters FAILED!!");
				}
			}
			else
			{
				Log.i("TEMPPOINT", "Check:is it the last swing with target club");
				MasterClub targetClub = this.databaseTool.getClubInMasters(currentUserKey, currentSelectedClub.getClubid());
				if(targetClub != null)
				{
					Log.i("TEMPPOINT", " target club -- not null");
					if(!this.databaseTool.isExistMasterSwingsByUserAndClub(currentUserKey, targetClub.getKey()))
					{
						Log.i("TEMPPOINT", "target club removing!!");
						this.databaseTool.removeClubFromMasters(currentUserKey, currentSelectedClub.getClubid());
					}
				}
			}
			result = true;
		}

		return result;	
	}
	
	/**
	 * Restores the swing id saved by backupSwingID. For example, with current 42, backup, then
	 * opening swing 57 and calling reset, the current id is 42 again.
	 */
	public void resetSwingID() 
	{
		this.cfgTool.setCurrentSwingID(this.cfgTool.getBackupSwingID());
	}
	
	/**
	 * Saves the current swing id so that resetSwingID can restore it after another swing is made
	 * current.
	 */
	public void backupSwingID()
	{
		this.cfgTool.setBackupSwingID(this.cfgTool.getCurrentSwingID());
	}
	
	public String getAllMasterInfo(boolean isRealMaster)
	{
		String resultXML = "";
		// The isRealMaster flag is passed straight to the query; no masters gives an empty string.
		ArrayList<MasterUser> masters = this.databaseTool.getAllMasterData(isRealMaster);
		if(masters != null && !masters.isEmpty())
		{
			resultXML = XMLHelper.transformMasterDataToXML(masters);
		}
		return resultXML;
	}
	
	/**
	 * The four recent-data methods share the same source, getRecentSwingRecordsByCurrentClub, and
	 * differ only in the XMLHelper calculation applied; each returns an empty string when there
	 * are no recent swings.
	 */
	public String getRecentCarryDistanceData()
	{
		String resultXML = "";
		ArrayList<Swing> recentSwingRecords = this.databaseTool.getRecentSwingRecordsByCurrentClub();
		if(recentSwingRecords != null && !recentSwingRecords.isEmpty())
		{
			resultXML = XMLHelper.calculateRecentCarryDistance(recentSwingRecords);
			
		}
		Log.i("TEMPPOINTS", "getRecentCarryDistanceData is :"+resultXML);
		return resultXML;
	}
	
	/**
	 * Club head speed over the same recent swings of the current club.
	 */
	public String getRecentClubHeadSpeedData()
	{
		String resultXML = "";
		ArrayList<Swing> recentSwingRecords = this.databaseTool.getRecentSwingRecordsByCurrentClub();
		if(recentSwingRecords != null && !recentSwingRecords.isEmpty())
		{
			resultXML = XMLHelper.calculateRecentClubHeadSpeed(recentSwingRecords);
			
		}
		Log.i("TEMPPOINTS", "getRecentClubHeadSpeedData is :"+resultXML);
		return resultXML;
	}
	
	/**
	 * Swing timing over the same recent swings of the current club.
	 */
	public String getRecentSwingTimingData()
	{
		String resultXML = "";
		ArrayList<Swing> recentSwingRecords = this.databaseTool.getRecentSwingRecordsByCurrentClub();
		if(recentSwingRecords != null && !recentSwingRecords.isEmpty())
		{
			resultXML = XMLHelper.calculateRecentSwingTiming(recentSwingRecords);
			
		}
		Log.i("TEMPPOINTS", "getRecentSwingTimingData is :"+resultXML);
		return resultXML;
	}
	
	/**
	 * Impact zone over the same recent swings of the current club.
	 */
	public String getRecentImpactZoneData()
	{
		String resultXML = "";
		ArrayList<Swing> recentSwingRecords = this.databaseTool.getRecentSwingRecordsByCurrentClub();
		if(recentSwingRecords != null && !recentSwingRecords.isEmpty())
		{
			resultXML = XMLHelper.calculateRecentImpactZone(recentSwingRecords);
			
		}
		Log.i("TEMPPOINTS", "getRecentImpactZoneData is :"+resultXML);
		return resultXML;
	}
}
