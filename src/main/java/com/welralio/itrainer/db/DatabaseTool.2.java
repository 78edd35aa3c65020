package com.welralio.itrainer.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Log;

import com.welralio.itrainer.utils.CfgUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class DatabaseTool
{
	private SQLiteDatabase currentDataBase = null;
	private CfgUtil cfgTool = null;

	public void setCurUserBPlayAudio(boolean defaultBPlay)
	{
		if(currentDataBase == null)
		{
			Log.e("DatabaseTool","setCurUserBPlayAudio Failed! No current database object found!");
			return;
		}

		User curUser = getUserByKey(cfgTool.getCurrentUser().getKey());

		if(curUser == null)
		{
			Log.e("DatabaseTool","setCurUserBPlayAudio Failed! Don't find the current user!");
			return;
		}

		curUser.setPlayAudio(defaultBPlay);

		ContentValues contentV = new ContentValues();
		contentV.put("isPlayAudio", curUser.isPlayAudio());

		currentDataBase.beginTransaction();
		try
		{
			currentDataBase.update("USER",contentV,"key = ?",new String[]{curUser.getKey() + ""});
			currentDataBase.setTransactionSuccessful();

			// 更新用户的当前信息到全局信息当中
			updateUserInfoToGlobal();
		}
		catch (Exception e)
		{
			Log.e("DatabaseTool","setCurUserBPlayAudio Failed! "+e.getMessage());
		}
		finally {
			currentDataBase.endTransaction();
		}
	}

	public void setCurUserPortrait(Bitmap portrait)
	{
		if(currentDataBase == null)
		{
			Log.e("DatabaseTool","setCurUserPortrait Failed! No current database object found!");
			return;
		}

		User curUser = getUserByKey(cfgTool.getCurrentUser().getKey());

		if(curUser == null)
		{
			Log.e("DatabaseTool","setCurUserPortrait Failed! Don't find the current user!");
			return;
		}

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		portrait.compress(Bitmap.CompressFormat.PNG, 100, os);
		curUser.setUserImg(os.toByteArray());

		ContentValues contentV = new ContentValues();
		contentV.put("userImg", curUser.getUserImg());

		currentDataBase.beginTransaction();
		try
		{
			currentDataBase.update("USER",contentV,"key = ?",new String[]{curUser.getKey() + ""});
			currentDataBase.setTransactionSuccessful();

			// 更新用户的当前信息到全局信息当中
			updateUserInfoToGlobal();
		}
		catch (Exception e)
		{
			Log.e("DatabaseTool","setCurUserPortrait Failed! "+e.getMessage());
		}
		finally {
			currentDataBase.endTransaction();
		}

		// 将用户的头像信息更新到Master表当中
		updateCurrentUserInMaster();
	}

	public byte[] getTargetUserPortrait(int userKey)
	{
		User curUser = getUserByKey(userKey);

		if(curUser == null)
		{
			Log.e("DatabaseTool","getTargetUserPortrait Failed! Don't find the current user!");
			return null;
		}
		return curUser.getUserImg();
	}

	public byte[] getCurUserPortrait()
	{
		User curUser = cfgTool.getCurrentUser();

		if(curUser == null)
		{
			Log.e("DatabaseTool","getCurUserPortrait Failed! Don't find the current user!");
			return null;
		}
		return curUser.getUserImg();
	}

	public byte[] getTargetUserOrMasterPortrait(int userKey)
	{
		User curUser = getUserByKey(userKey);
		MasterUser masterUser = getMasterByKey(userKey);

		byte[] resultImg = null;

		if(curUser == null)
		{
			Log.w("DatabaseTool","getTargetUserPortrait Failed! Don't find the user!");
		}
		else
			resultImg = curUser.getUserImg();

		if(masterUser == null)
		{
			Log.e("DatabaseTool","getTargetUserPortrait Failed! Don't find the Master user!");
		}
		else
			resultImg = masterUser.getUserImg();

		return resultImg;
	}

	public boolean getCurUserBAutoSwingAgain() {
		User curUser = cfgTool.getCurrentUser();

		if(curUser == null)
		{
			Log.e("DatabaseTool","getCurUserBAutoSwingAgain Failed! Don't find the current user!");
			return true;
		}
		return curUser.isbAutoSwingAgain();
	}

	public void setCurUserBAutoSwingAgain(boolean bAutoSwingAgain)
	{
		if(currentDataBase == null)
		{
			Log.e("DatabaseTool","setCurUserBAutoSwingAgain Failed! No current database object found!");
			return;
		}

		User curUser = getUserByKey(cfgTool.getCurrentUser().getKey());

		if(curUser == null)
		{
			Log.e("DatabaseTool","setCurUserBAutoSwingAgain Failed! Don't find the current user!");
			return;
		}

		curUser.setbAutoSwingAgain(bAutoSwingAgain);

		ContentValues contentV = new ContentValues();
		contentV.put("bAutoSwingAgain", curUser.isbAutoSwingAgain());

		currentDataBase.beginTransaction();
		try
		{
			currentDataBase.update("USER",contentV,"key = ?",new String[]{curUser.getKey() + ""});
			currentDataBase.setTransactionSuccessful();

			updateUserInfoToGlobal();
		}
		catch (Exception e)
		{
			Log.e("DatabaseTool","setCurUserBAutoSwingAgain Failed! "+e.getMessage());
		}
		finally {
			currentDataBase.endTransaction();
		}
	}

	public ArrayList<User> selectAllUsers()
	{
		if(currentDataBase == null)
		{
			Log.e("DatabaseTool","selectAllUsers Failed! No current database object found!");
			return null;
		}

		ArrayList<User> resultUsers = null;

		Cursor resultCursor = currentDataBase.query("USER",null,null,null,null,null,null);
		if(resultCursor != null && resultCursor.getCount() > 0)
		{
			resultUsers = new ArrayList<User>();
			while (resultCursor.moveToNext())
			{
				User resultUser = new User();
				resultUser.setKey(resultCursor.getInt(resultCursor.getColumnIndex("key")));
				resultUser.setName(resultCursor.getString(resultCursor.getColumnIndex("name")));
				resultUser.setPassword(resultCursor.getString(resultCursor.getColumnIndex("password")));
				resultUser.setEmail(resultCursor.getString(resultCursor.getColumnIndex("email")));
				resultUser.setUserImg(resultCursor.getBlob(resultCursor.getColumnIndex("userImg")));
				resultUser.setAge(resultCursor.getInt(resultCursor.getColumnIndex("age")));
				resultUser.setGender(resultCursor.getInt(resultCursor.getColumnIndex("gender")) == 0?false:true);
				resultUser.setWeight(resultCursor.getDouble(resultCursor.getColumnIndex("weight")));
				resultUser.setHeight(resultCursor.getDouble(resultCursor.getColumnIndex("height")));
				resultUser.setbDominantHand(resultCursor.getInt(resultCursor.getColumnIndex("bDominantHand")) == 0?false:true);
				resultUser.setUnit(resultCursor.getInt(resultCursor.getColumnIndex("unit")) == 0?false:true);
				resultUser.setFirstLoginScreen(resultCursor.getString(resultCursor.getColumnIndex("firstLoginScreen")));
				resultUser.setPlayAudio(resultCursor.getInt(resultCursor.getColumnIndex("isPlayAudio")) == 0?false:true);
				resultUser.setHandicap(resultCursor.getInt(resultCursor.getColumnIndex("handicap")));
				resultUser.setbDefaultScreen(resultCursor.getInt(resultCursor.getColumnIndex("bDefaultScreen")) == 0?false:true);
				resultUser.setbAutoSwingAgain(resultCursor.getInt(resultCursor.getColumnIndex("bAutoSwingAgain")) == 0?false:true);

				resultUsers.add(resultUser);
			}
		}

		return resultUsers;
	}

	public boolean checkUserByEmail(String userEmail)
	{
		if(currentDataBase == null)
		{
			Log.e("DatabaseTool","checkUserWithEmail Failed! No current database object found!");
			return false;
		}

		Cursor resultCursor = currentDataBase.query("USER",null,"email = ?",new String[]{userEmail},null,null,null);
		if(resultCursor != null && resultCursor.getCount() > 0)
			return true;
		else
			return false;
	}

	public User getUserByInfo(User user)
	{
		if(user == null)
		{
			Log.e("DatabaseTool","getUserByInfo Failed! Input user is null!");
			return null;
		}
		if(currentDataBase == null)
		{
			Log.e("DatabaseTool","checkUserWithEmail Failed! No current database object found!");
			return null;
		}

		User result = null;
		Cursor resultCursor = currentDataBase.query("USER",null,"email = ? AND password = ?",new String[]{user.getEmail(),user.getPassword()},null,null,null);
		if(resultCursor != null && resultCursor.getCount() > 0)
		{
			if(resultCursor.moveToNext())
			{
				result = new User();
				result.setName(resultCursor.getString(resultCursor.getColumnIndex("name")));
				result.setKey(resultCursor.getInt(resultCursor.getColumnIndex("key")));
				result.setPassword(resultCursor.getString(resultCursor.getColumnIndex("password")));
				result.setEmail(resultCursor.getString(resultCursor.getColumnIndex("email")));
				result.setAge(resultCursor.getInt(resultCursor.getColumnIndex("age")));
				result.setGender(resultCursor.getInt(resultCursor.getColumnIndex("gender")) == 0?false:true);
				result.setWeight(resultCursor.getDouble(resultCursor.getColumnIndex("weight")));
				result.setHeight(resultCursor.getDouble(resultCursor.getColumnIndex("height")));
				result.setbDominantHand(resultCursor.getInt(resultCursor.getColumnIndex("bDominantHand")) == 0?false:true);
				result.setUnit(resultCursor.getInt(resultCursor.getColumnIndex("unit")) == 0?false:true);
				result.setFirstLoginScreen(resultCursor.getString(resultCursor.getColumnIndex("firstLoginScreen")));
				result.setPlayAudio(resultCursor.getInt(resultCursor.getColumnIndex("isPlayAudio")) == 0?false:true);
				result.setHandicap(resultCursor.getInt(resultCursor.getColumnIndex("handicap")));
				result.setbDefaultScreen(resultCursor.getInt(resultCursor.getColumnIndex("bDefaultScreen")) == 0?false:true);
				result.setbAutoSwingAgain(resultCursor.getInt(resultCursor.getColumnIndex("bAutoSwingAgain")) == 0?false:true);
			}
		}

		return result;
	}

	public boolean deleteUserByKey(int userKey)
	{
		if(currentDataBase == null)
		{
			Log.e("DatabaseTool","deleteUserByKey Failed! No current database object found!");
			return false;
		}
		boolean result = false;

		User user = getUserByKey(userKey);
		if(user != null)
		{
			currentDataBase.beginTransaction();
			try
			{
				deleteAllSwingsByKey(userKey);
				deleteAllClubsByKey(userKey);
				deleteAllClubsetsByKey(userKey);
				deleteMasterByKey(userKey);

				currentDataBase.delete("USER","key = ?",new String[]{userKey+""});

				result = true;
				currentDataBase.setTransactionSuccessful();
			}
			catch (Exception e)
			{
				Log.e("DatabaseTool","deleteUserByKey Failed! "+e.getMessage());
			}
			finally {
				currentDataBase.endTransaction();
			}
		}
		else
			Log.e("DatabaseTool","deleteUserByKey Failed! Don't get a user object!");

		return result;
	}

	public boolean deleteAllSwingsByKey(int userKey)
	{
		if(currentDataBase == null)
		{
			Log.e("DatabaseTool","deleteAllSwingsByKey Failed! No current database object found!");
			return false;
		}
		boolean result = false;
		currentDataBase.beginTransaction();
		try
		{
			currentDataBase.delete("SWING","userkey = ?",new String[]{userKey+""});
			result = true;
			currentDataBase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			Log.e("DatabaseTool","deleteAllSwingsByKey Failed! "+e.getMessage());
		}
		finally {
			currentDataBase.endTransaction();
		}
		return result;
	}

	public boolean deleteAllClubsByKey(int userKey)
	{
		if(currentDataBase == null)
		{
			Log.e("DatabaseTool","deleteAllClubsByKey Failed! No current database object found!");
			return false;
		}
		boolean result = false;
		currentDataBase.beginTransaction();
		try
		{
			currentDataBase.delete("CLUB","userkey = ?",new String[]{userKey+""});
			result = true;
			currentDataBase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			Log.e("DatabaseTool","deleteAllClubsByKey Failed! "+e.getMessage());
		}
		finally {
			currentDataBase.endTransaction();
		}
		return result;
	}

	public boolean deleteAllClubsetsByKey(int userKey)
	{
		if(currentDataBase == null)
		{
			Log.e("DatabaseTool","deleteAllClubsetsByKey Failed! No current database object found!");
			return false;
		}
		boolean result = false;
		currentDataBase.beginTransaction();
		try
		{
			currentDataBase.delete("CLUBSET","userkey = ?",new String[]{userKey+""});
			result = true;
			currentDataBase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			Log.e("DatabaseTool","deleteAllClubsetsByKey Failed! "+e.getMessage());
		}
		finally {
			currentDataBase.endTransaction();
		}
		return result;
	}

	public boolean updateUserInfoToGlobal()
	{
		User latestUser = getUserByKey(cfgTool.getCurrentUser().getKey());
		if(latestUser != null)
		{
			cfgTool.setCurrentUser(latestUser);
			return true;
		}
		else
			return false;
	}

	public boolean updateTargetClubToMasters(Club userClub,MasterClub masterClub)
	{
		masterClub.setClubid(userClub.getClubid());
		masterClub.setName(userClub.getName());
		masterClub.setLength(userClub.getLength());
		masterClub.setLie(userClub.getLie());
		masterClub.setLoft(userClub.getLoft());
		masterClub.setShaft(userClub.getShaft());
		masterClub.setTorque(userClub.getTorque());
		masterClub.setHead(userClub.getHead());
		masterClub.setKick(userClub.getKick());
		masterClub.setScale(userClub.getScale());

		return updateMasterClub(masterClub);
	}

	public boolean updateMasterClub(MasterClub masterClub)
	{
		if(currentDataBase == null)
		{
			Log.e("DatabaseTool","updateMasterClub Failed! No current database object found!");
			return false;
		}
		boolean result = false;
		ContentValues contentV = generateContentFromObject("MASTERCLUB",masterClub);
		currentDataBase.beginTransaction();
		try
		{
			currentDataBase.update("MASTERCLUB",contentV,"key = ?",new String[]{masterClub.getKey() + ""});
			result = true;
			currentDataBase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			Log.e("DatabaseTool","updateMasterClub Failed! "+e.getMessage());
		}
		finally {
			currentDataBase.endTransaction();
		}
		return result;
	}

	public int addNewUserClubToMasters(Club userClub,int userKey)
	{
		MasterClub masterClub = new MasterClub();

		masterClub.setClubid(userClub.getClubid());
		masterClub.setName(userClub.getName());
		masterClub.setLength(userClub.getLength());
		masterClub.setLie(userClub.getLie());
		masterClub.setLoft(userClub.getLoft());
		masterClub.setShaft(userClub.getShaft());
		masterClub.setTorque(userClub.getTorque());
		masterClub.setHead(userClub.getHead());
		masterClub.setUserkey(userKey);
		masterClub.setKick(userClub.getKick());
		masterClub.setScale(userClub.getScale());
		masterClub.setScale_chs(userClub.getScale_chs());

		return addNewMasterClub(masterClub);
	}

	public int addNewMasterClub(MasterClub masterClub)
	{
		int result = -1;

		int maxMasterClubKey = getTableMaxRecordKey("MASTERCLUB");
		int curMasterClubKey;

		// An empty table reports -1, so the first key becomes 0
		if(maxMasterClubKey == -1)
			curMasterClubKey = 0;
		else
			curMasterClubKey = maxMasterClubKey + 1;

		masterClub.setKey(curMasterClubKey);

		ContentValues contentV = generateContentFromObject("MASTERCLUB",masterClub);
		currentDataBase.beginTransaction();
		try
		{
			currentDataBase.insertOrThrow("MASTERCLUB",null,contentV);
			result = curMasterClubKey;
			currentDataBase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			Log.e("DatabaseTool","addNewMasterClub Failed! "+e.getMessage());
		}
		finally {
			currentDataBase.endTransaction();
		}

		return result;
	}

	public MasterClub getClubInMasters(int userKey,String clubID)
	{
		MasterClub result = null;

		if(currentDataBase == null)
		{
			Log.e("DatabaseTool","getClubInMasters Failed! No current database object found!");
			return result;
		}

		Cursor resultCursor = currentDataBase.query("MASTERCLUB",null,"userkey = ? AND clubid = ?",
				new String[]{userKey+"",clubID},null,null,null);
		if(resultCursor != null && resultCursor.getCount() > 0)
		{
			if(resultCursor.moveToNext())
			{
				result = new MasterClub();
				result.setName(resultCursor.getString(resultCursor.getColumnIndex("name")));
				result.setLength(resultCursor.getFloat(resultCursor.getColumnIndex("length")));
				result.setHead(resultCursor.getFloat(resultCursor.getColumnIndex("head")));
				result.setKey(resultCursor.getInt(resultCursor.getColumnIndex("key")));
				result.setClubid(resultCursor.getString(resultCursor.getColumnIndex("clubid")));
				result.setFlex(resultCursor.getString(resultCursor.getColumnIndex("flex")));
				result.setKick(resultCursor.getInt(resultCursor.getColumnIndex("kick")));
				result.setLie(resultCursor.getFloat(resultCursor.getColumnIndex("lie")));
				result.setLoft(resultCursor.getFloat(resultCursor.getColumnIndex("loft")));
				result.setScale(resultCursor.getFloat(resultCursor.getColumnIndex("scale")));
				result.setScale_chs(resultCursor.getFloat(resultCursor.getColumnIndex("scale_chs")));
				result.setShaft(resultCursor.getFloat(resultCursor.getColumnIndex("shaft")));
				result.setTorque(resultCursor.getFloat(resultCursor.getColumnIndex("torque")));
				result.setUserkey(resultCursor.getInt(resultCursor.getColumnIndex("userkey")));
			}
		}

		return result;
	}

}
