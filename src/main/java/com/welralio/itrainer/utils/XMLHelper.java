/*
 * Converts between the app's XML strings and its user, club, clubset, swing, master, battery and
 * swing-vector objects, and builds statistics XML from recent swing records. Reading goes through
 * getMapFromXMLStr, which flattens a document into a map from tag name to text. The user, club and
 * clubset readers then pick fields from that map and parse them, returning null, or -1 for the
 * key, when parsing throws. The writers concatenate each document into a StringBuffer under an
 * iTrainer root. All methods are static and share no state, and the swing-statistics methods read
 * at most the first ten records in list order.
 */
package com.welralio.itrainer.utils;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.welralio.itrainer.algorithm.DoubleVector;
import com.welralio.itrainer.algorithm.SwingData;
import com.welralio.itrainer.algorithm.SwingHeader;
import com.welralio.itrainer.bt.RspBattery;
import com.welralio.itrainer.db.Club;
import com.welralio.itrainer.db.Clubset;
import com.welralio.itrainer.db.DatabaseTool;
import com.welralio.itrainer.db.MasterSwing;
import com.welralio.itrainer.db.MasterUser;
import com.welralio.itrainer.db.Swing;
import com.welralio.itrainer.db.User;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Holds only static helpers. The user and club writers use the same tag names that the map-based
 * readers look up, such as key, userName and gender, so their output can be read back.
 */
public class XMLHelper
{
	/**
	 * Flattens an XML string into a map from each element name to its text, ignoring nesting and
	 * attributes. Names and values are gathered in two index-aligned lists during the pull-parse
	 * and copied into the map only after parsing ends, so an element without text maps to the
	 * empty string. Example: <a><key>7</key><name>x</name></a> gives a to "", key to 7 and name to
	 * x. A null argument throws before the try block is entered.
	 */
	public static Map<String, String> getMapFromXMLStr(String xmlStr)
	{
		// Stays null until the START_DOCUMENT event, so a failure before parsing starts makes the
		// method return null.
		Map<String, String> map = null;
		ArrayList<String> tagArray = null;
		ArrayList<String> valArray = null;
		// The string becomes bytes in the platform default charset, and the parser is then told to
		// decode those bytes as UTF-8.
		ByteArrayInputStream stream = new ByteArrayInputStream(xmlStr.getBytes()); 
		XmlPullParser parser = Xml.newPullParser(); //get parser
		try
		{
			parser.setInput(stream, "UTF-8");
			int eventType = parser.getEventType(); // begin parser
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				// Events are taken in document order until END_DOCUMENT. END_TAG events fall to
				// default, so closing an element changes no slot.
				switch (eventType)
				{
				case XmlPullParser.START_DOCUMENT: // beginning of document
					// initialize
					map = Collections.synchronizedMap(new HashMap<String, String>());
					tagArray = new ArrayList<String>();
					valArray = new ArrayList<String>();
					break;

				case XmlPullParser.START_TAG: // beginning of node
					String nodeName = parser.getName();
					// Every start tag gets its own slot, repeats of a name included, which keeps
					// the two lists the same length.
					tagArray.add(nodeName);
					valArray.add("");
					break;
					
				case XmlPullParser.TEXT:
					// Text overwrites the slot of the most recently opened tag, which is how a
					// value is paired with its element. The whitespace that lays out the elements
					// is no value.
					if (parser.isWhitespace()) break;
					valArray.remove(valArray.size()-1);
					valArray.add(parser.getText());

				// TEXT falls through to here, which only ends the switch.
				default:
					break;
				}
				//use parser to next node
				eventType = parser.next(); 
			}
		}
		catch (Exception e)
		{
			// A parse error is logged and swallowed. Entries gathered before the error are still
			// copied into the returned map, so a document cut off midway gives a partial map, not
			// null.
			Log.e("XMLHelper", "getMapFromXMLStr Failed!" + e.getMessage());
			e.printStackTrace();
		}
		
		// The three are null together only when no START_DOCUMENT event was seen, and then the
		// result is null.
		if(tagArray == null || valArray == null || map == null)
			return map;
		for (String tKey : tagArray)
		{
			// indexOf finds the first position of a name, so a repeated tag name always takes its
			// first element's value: <v>1</v><v>2</v> gives v to 1.
			map.put(tKey, valArray.get(tagArray.indexOf(tKey)));
		}
		return map;
	}
	
	/**
	 * Flattens an XML asset into a map in the same way as getMapFromXMLStr, opening the asset at
	 * the given path through the context held by CfgUtil. A missing asset makes open throw, which
	 * is logged and gives a null result.
	 */
	public static Map<String, String> getMapFromXMLAssetsPath(String path)
	{
		Map<String, String> map = null;
		ArrayList<String> tagArray = null;
		ArrayList<String> valArray = null;
		XmlPullParser parser = Xml.newPullParser(); //get parser
		try
		{
			InputStream stream = CfgUtil.getConfigInstance().getMainContext().getAssets().open(path);
			
			if(stream == null) 
		    	return map;  
			
			parser.setInput(stream, "UTF-8");
			int eventType = parser.getEventType(); // begin parser
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
				case XmlPullParser.START_DOCUMENT: // beginning of document
					// initialize
					map = Collections.synchronizedMap(new HashMap<String, String>());
					tagArray = new ArrayList<String>();
					valArray = new ArrayList<String>();
					break;

				case XmlPullParser.START_TAG: // beginning of node
					String nodeName = parser.getName();
					tagArray.add(nodeName);
					valArray.add("");
					break;
					
				case XmlPullParser.TEXT:
					if (parser.isWhitespace()) break;
					valArray.remove(valArray.size()-1);
					valArray.add(parser.getText());
				default:
					break;
				}
				//use parser to next node
				eventType = parser.next(); 
			}
		}
		catch (Exception e)
		{
			Log.e("XMLHelper", "getMapFromXMLAssetsPath Failed!" + e.getMessage());
			e.printStackTrace();
		}
		
		// As in the string version, a failure before START_DOCUMENT returns null, while a later
		// failure returns the entries read so far.
		if(tagArray == null || valArray == null || map == null)
			return map;
		for (String tKey : tagArray)
		{
			map.put(tKey, valArray.get(tagArray.indexOf(tKey)));
		}
		return map;
	}
	
	/**
	 * Reads only the key element of a user document. The result is -1 when the document could not
	 * be parsed, when key is missing or when its text is not an integer, since each of these
	 * throws inside the try.
	 */
	public static int getUserKeyFromXML(String userXml)
	{
		Map<String, String> userMap = XMLHelper.getMapFromXMLStr(userXml);
		int key=-1;
		try
		{
			key = Integer.parseInt(userMap.get("key"));
		}
		catch(Exception e)
		{
			Log.e("DataUtil", "getUserKeyFromXML failed"+e.getMessage());
		}
		return key;
	}
	
	/**
	 * Builds a User from a document. Type 0 reads only key, email and password and fills the rest
	 * with fixed defaults. Any other type reads the whole profile and needs key, age, weight,
	 * height and handicap to parse; otherwise the result is null. A flag is true for any text
	 * other than "0", a missing element included, so gender 1 or absent gives true and gender 0
	 * gives false. A document that could not be parsed also yields null.
	 */
	public static User getUserObjFromXMLStr(String userXML,int type)
	{
		User curUser = new User();
		Map<String, String> userMap = XMLHelper.getMapFromXMLStr(userXML);
		try
		{
			if(type==0)
			{
				// A missing or empty key becomes 0 instead of failing, but a non-numeric key such
				// as abc still throws and yields null.
				if(userMap.get("key")!=null&&!userMap.get("key").isEmpty())
					curUser.setKey(Integer.parseInt(userMap.get("key")));
				else
					curUser.setKey(0);
				curUser.setEmail(userMap.get("email"));
				curUser.setPassword(userMap.get("password"));
				curUser.setName("User 1");
				curUser.setAge(30);
				curUser.setGender(false);
				curUser.setHeight(180);
				curUser.setWeight(70);
				curUser.setUnit(false);
				curUser.setbDominantHand(false);
				
			}
			else
			{
				curUser.setKey(Integer.parseInt(userMap.get("key")));
				curUser.setName(userMap.get("userName"));
				curUser.setAge(Integer.parseInt(userMap.get("age")));
				curUser.setGender(!"0".equals(userMap.get("gender")));
				curUser.setWeight(Double.parseDouble(userMap.get("weight")));
				curUser.setHeight(Double.parseDouble(userMap.get("height")));
				// bLeftHander is stored through setbDominantHand, and the writers below emit it
				// from isbDominantHand as 1 or 0, so the flag round-trips.
				curUser.setbDominantHand(!"0".equals(userMap.get("bLeftHander")));
				curUser.setUnit(!"0".equals(userMap.get("unit")));
				curUser.setPlayAudio(!"0".equals(userMap.get("isPlayAudio")));
				curUser.setHandicap(Integer.parseInt(userMap.get("handicap")));
			}
		}
		catch(Exception e)
		{
			curUser = null;
			Log.e("XMLHelper", "getUserObjFromXMLStr failed" + e.getMessage());
		}
		return curUser;
	}
	
	/**
	 * Builds a Club from a document laid out like the one transformClubStrToXML writes. Lie, loft
	 * and torque are multiplied by Const.DEG_2_RAD as they are read. Every numeric element has to
	 * be present and parse, or the result is null. Name, clubID and flex may be absent and are
	 * then stored as null.
	 */
	public static Club getClubFromXML(String clubXML)
	{
		Club curClub =new Club();
		Map<String, String> clubMap = XMLHelper.getMapFromXMLStr(clubXML);
		try
		{
			curClub.setName(clubMap.get("name"));
			curClub.setLength(Float.parseFloat(clubMap.get("length")));
			curClub.setHead(Float.parseFloat(clubMap.get("headmass")));
			curClub.setKey(Integer.parseInt(clubMap.get("key")));
			curClub.setClubset(Integer.parseInt(clubMap.get("clubsetKey")));
			curClub.setClubid(clubMap.get("clubID"));
			curClub.setLie(Float.parseFloat(clubMap.get("lieAngle"))*Const.DEG_2_RAD);
			curClub.setLoft(Float.parseFloat(clubMap.get("loftAngle"))*Const.DEG_2_RAD);
			curClub.setShaft(Float.parseFloat(clubMap.get("shaftLength")));
			curClub.setTorque(Float.parseFloat(clubMap.get("torqueAngle"))*Const.DEG_2_RAD);
			curClub.setScale(Float.parseFloat(clubMap.get("scale")));
			curClub.setKick(Integer.parseInt(clubMap.get("kick")));
			curClub.setScale_chs(Float.parseFloat(clubMap.get("scaleCHS")));
			curClub.setType(Integer.parseInt(clubMap.get("type")));
			curClub.setFlex(clubMap.get("flex"));
		}
		catch(Exception e)
		{
			curClub=null;
			Log.e("XMLHelper", "getClubFromXML failed" + e.getMessage());
		}
		return curClub;
	}
	
	/**
	 * Reads the name and key of a clubset document. A missing or non-integer key makes the result
	 * null, while a missing name is stored as null.
	 */
	public static Clubset getClubsetTFromXML(String clubsetXML)
	{
		Clubset curClubsetT =new Clubset();
		Map<String, String> clubsetMap = XMLHelper.getMapFromXMLStr(clubsetXML);
		try
		{
			curClubsetT.setName(clubsetMap.get("name"));
			curClubsetT.setKey(Integer.parseInt(clubsetMap.get("key")));
		}			
		catch(Exception e)
		{
			curClubsetT=null;
			Log.e("XMLHelper", "getClubsetTFromXML failed" + e.getMessage());
		}
		return curClubsetT;
	}
	
	/**
	 * Writes users as repeated user elements under one root, and a null or empty list gives just
	 * the empty root. Flags are written as 1 or 0, which getUserObjFromXMLStr reads back with its
	 * not-"0" test. Email, password, audio and handicap are left out, and userImg is always empty.
	 */
	public static String transformUsersToXML(ArrayList<User> users)
	{
		StringBuffer usersXML = new StringBuffer();
		usersXML.append("<iTrainer>");
		if (users != null && !users.isEmpty())
		{
			for (User user : users)
			{
				usersXML.append("<user><key>" + user.getKey() + "</key><userName>" + escape(user.getName())
						+ "</userName>");
				usersXML.append("<gender>" + (user.isGender() ? 1 : 0) + "</gender><age>" + user.getAge()
						+ "</age><height>" + user.getHeight() + "</height><weight>" + user.getWeight()
						+ "</weight><bLeftHander>" + (user.isbDominantHand() ? 1 : 0)
						+ "</bLeftHander><unit>" + (user.isUnit() ? 1 : 0) + "</unit>");
				usersXML.append("<userImg></userImg></user>");
			}
		}
		usersXML.append("</iTrainer>");
		return usersXML.toString();
	}

	/**
	 * Writes one user's full profile, covering every tag that getUserObjFromXMLStr reads for
	 * either type. Email, name and password go through escape, so a name like A&B is written as
	 * A&amp;B. A null text field ends up as the text null, because StringBuffer.append writes null
	 * Strings that way.
	 */
	public static String transformUserTToXML(User userInfo)
	{
		StringBuffer userXML = new StringBuffer();
		userXML.append("<iTrainer>");
		userXML.append("<key>" + userInfo.getKey() + "</key>");
		userXML.append("<email>");
		userXML.append(escape(userInfo.getEmail()));
		userXML.append("</email>");
		userXML.append("<userName>");
		userXML.append(escape(userInfo.getName()));
		userXML.append("</userName>");
		userXML.append("<password>");
		userXML.append(escape(userInfo.getPassword()));
		userXML.append("</password>");
		userXML.append("<gender>" + (userInfo.isGender() ? 1 : 0) + "</gender>"
				+ "<age>" + userInfo.getAge() + "</age>" + "<height>"
				+ userInfo.getHeight() + "</height>" + "<weight>"
				+ userInfo.getWeight()
				+ "</weight><bLeftHander>"
				+ (userInfo.isbDominantHand() ? 1 : 0) + "</bLeftHander>" + "<unit>"
				+ (userInfo.isUnit() ? 1 : 0) + "</unit>" +"<userImg></userImg><isPlayAudio>"+(userInfo.isPlayAudio() ? 1 : 0)+"</isPlayAudio>" +
						"<handicap>"+userInfo.getHandicap()+"</handicap>");
		userXML.append("</iTrainer>");
		return userXML.toString();
	}

	/** The text with the characters XML reserves written as entities; null stays null. */
	private static String escape(String text)
	{
		return text == null ? null : TextUtils.htmlEncode(text);
	}

	/**
	 * Writes a club list and records its size in a length attribute, so the list must not be null.
	 * Torque, lie and loft are multiplied by the same constant as in transformClubStrToXML. Flex
	 * is not written in this list form. The finished text is also logged at info level.
	 */
	public static String transformClubsStrToXML(ArrayList<Club> clubs)
	{
		StringBuffer clubsXML = new StringBuffer();
		clubsXML.append("<iTrainer><clubs length='" + clubs.size() + "'>");
		for (Club club : clubs)
		{
			clubsXML.append("<club>");
			clubsXML.append("<key>");
			clubsXML.append(club.getKey());
			clubsXML.append("</key>");
			clubsXML.append("<name>");
			clubsXML.append(club.getName());
			clubsXML.append("</name>");
			clubsXML.append("<clubID>");
			clubsXML.append(club.getClubid());
			clubsXML.append("</clubID>");
			clubsXML.append("<clubsetKey>" + club.getClubset() + "</clubsetKey>"
					+ "<length>" + club.getLength() + "</length>"
					+ "<scale>" + club.getScale() + "</scale>"
			        + "<scaleCHS>" + club.getScale_chs() + "</scaleCHS>");
			clubsXML.append("<kick>");
			clubsXML.append(club.getKick());
			clubsXML.append("</kick>");
			clubsXML.append("<torqueAngle>" + club.getTorque()*57.29578f + "</torqueAngle>"
					+ "<headmass>" + club.getHead() + "</headmass>"
					+ "<shaftLength>" + club.getShaft()+ "</shaftLength>"
					+ "<lieAngle>" + club.getLie()*57.29578f + "</lieAngle>"
					+ "<loftAngle>" + club.getLoft()*57.29578f + "</loftAngle>");
			clubsXML.append("<type>" + club.getType() + "</type>");
			clubsXML.append("</club>");
		}
		clubsXML.append("</clubs></iTrainer>");
		Log.i("XMLHelper", "Get club xml:" + clubsXML.toString());
		return clubsXML.toString();
	}
	
	/**
	 * Writes one club with the tags getClubFromXML reads, flex included. The three angles are
	 * multiplied by a fixed constant on the way out, while getClubFromXML multiplies angles by
	 * Const.DEG_2_RAD as it reads them.
	 */
	public static String transformClubStrToXML(Club club)
	{
		StringBuffer clubXML = new StringBuffer();
		clubXML.append("<iTrainer>");
		clubXML.append("<key>");
		clubXML.append(club.getKey());
		clubXML.append("</key>");
		clubXML.append("<name>");
		clubXML.append(club.getName());
		clubXML.append("</name>");
		clubXML.append("<clubID>");
		clubXML.append(club.getClubid());
		clubXML.append("</clubID>");
		clubXML.append("<clubsetKey>" + club.getClubset() + "</clubsetKey>"
				+ "<length>" + club.getLength() + "</length>"
				+ "<scale>" + club.getScale() + "</scale>"
				+ "<scaleCHS>" + club.getScale_chs() + "</scaleCHS>");
		clubXML.append("<kick>");
		clubXML.append(club.getKick());
		clubXML.append("</kick>");
		clubXML.append("<torqueAngle>" + club.getTorque()*57.29578f + "</torqueAngle>"
				+ "<headmass>" + club.getHead() + "</headmass>"
				+ "<shaftLength>" + club.getShaft()+ "</shaftLength>"
				+ "<lieAngle>" + club.getLie()*57.29578f + "</lieAngle>"
				+ "<loftAngle>" + club.getLoft()*57.29578f + "</loftAngle>");
		clubXML.append("<type>" + club.getType() + "</type>");
		clubXML.append("<flex>" + club.getFlex() + "</flex>");
		clubXML.append("</iTrainer>");
		return clubXML.toString();
	}

	/**
	 * Writes each clubset's key and name, with the list size as the length attribute. A null list
	 * throws at size.
	 */
	public static String transformClubsetsListToXML(ArrayList<Clubset> clubsets)
	{
		StringBuffer clubsetsXML = new StringBuffer();
		clubsetsXML.append("<iTrainer><clubsets length='" + clubsets.size() + "'>");
		for (Clubset clubset : clubsets)
		{
			clubsetsXML.append("<clubset>");
			clubsetsXML.append("<key>");
			clubsetsXML.append(clubset.getKey());
			clubsetsXML.append("</key>");
			clubsetsXML.append("<name>");
			clubsetsXML.append(clubset.getName());
			clubsetsXML.append("</name>");
			clubsetsXML.append("</clubset>");
		}
		clubsetsXML.append("</clubsets></iTrainer>");
		return clubsetsXML.toString();
	}
	
	/**
	 * Lists the yyyy-MM-dd dates of the swings. A date is written only when it differs from that
	 * of the last swing that passed the filter, so equal dates merge only when they are adjacent:
	 * days 1, 1, 2, 1 give 1, 2, 1. Mode 0 keeps swings that have a master swing key, mode 1 keeps
	 * those whose key is -1, and any other mode keeps all. On an exception, a null list included,
	 * the closing tags are still appended around whatever was gathered.
	 */
	public static String transformSwingDataToDateXML(ArrayList<Swing> swingData,int mode)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		StringBuffer dateXML = new StringBuffer();
		try
		{
			dateXML.append("<iTrainer><datetimes>");
			Swing lastSwingRecord=null;
			Log.i("XMLHelper", "transformSwingDataToDateXML start!");
			for(int i=0;i<swingData.size();i++)
			{
				Swing tSwing=swingData.get(i);
				
				if(mode==0&&tSwing.getMasterswingkey()==-1)
					continue;
				if(mode ==1&& tSwing.getMasterswingkey()!=-1)
					continue;
				// A swing without a datetime throws here, which ends the list at that point
				// through the catch block.
				Log.i("XMLHelper", "transformSwingDataToDateXML start format 0!"+tSwing.getDatetime().toString());
				String tDateStr=dateFormat.format(tSwing.getDatetime());
				Log.i("XMLHelper", "transformSwingDataToDateXML end format 0!");
				// The first index always writes its date. A later index writes when no earlier
				// swing passed the filter, or when its day differs from the last kept swing's day.
				if(i!=0)
				{
					if(lastSwingRecord==null)
					{
						 dateXML.append("<datetime>" +tDateStr
			                    + "</datetime>");
						
					}
					else
					{
						if(lastSwingRecord.getDatetime()!=null)
						{
							if(!tDateStr.equals(dateFormat.format(lastSwingRecord.getDatetime())))
							{
								 dateXML.append("<datetime>" +tDateStr
					                    + "</datetime>");
							}
						}
					}
					
					
				}
				else
				{
					 dateXML.append("<datetime>" +tDateStr
			                    + "</datetime>");
				}
				// Only swings that pass the filter reach this line, so skipped swings never break
				// a run of equal dates.
				lastSwingRecord=swingData.get(i);
			}
			dateXML.append("</datetimes></iTrainer>");
		}
		catch(Exception ex)
		{
			Log.e("XMLHelper", "transformSwingDataToDateXML failed"+ex.getLocalizedMessage()+","+ex.getMessage());
			dateXML.append("</datetimes></iTrainer>");
		}
		
		return dateXML.toString();
	}
	
	/**
	 * Writes one committed swing. The output holds its measured values, a carry distance from
	 * DataUtil.calcCarryLin, an empty addrMatrix element and the handedness as the text true or
	 * false, not the 1 or 0 used in user documents. The cast makes impType print as a whole
	 * number.
	 */
	public static String transformSwingObjToXML(Swing swing,boolean bLeftHand)
	{
		StringBuffer swingXML =new StringBuffer();
		swingXML.append("<iTrainer><action>swing</action><state>committedswing</state><swingData>");
		swingXML.append("<addrLie>"+swing.getAddrLie()+"</addrLie><addrPress>"+swing.getAddrpress()+"</addrPress><attackAngle>"+swing.getAttack()+
				"</attackAngle><bearing>"+swing.getBearing()+"</bearing><corrTwist>"+swing.getCorrtwist()+"</corrTwist><impFaceAngle>"+swing.getImpface()+
				"</impFaceAngle><impLieAngle>"+swing.getImplie()+"</impLieAngle><impPathAngle>"+swing.getImppath()+"</impPathAngle><impShaftAngle>"+swing.getImpshaft()+
				"</impShaftAngle><impMph>"+swing.getImpmph()+"</impMph><maxMph>"+swing.getMaxmph()+"</maxMph><swingArc>"+swing.getMaxarc()+"</swingArc>"+
				"<backMs>"+swing.getBackms()+"</backMs><downMs>"+swing.getDownms()+"</downMs>"+
				"<impRec>"+swing.getImp()+"</impRec><sosRec>"+swing.getSos()+"</sosRec><tosRec>"+swing.getTos()+"</tosRec>"+
				"<impType>"+(int)swing.getImptype()+"</impType>");
		swingXML.append("<addrMatrix>");
		swingXML.append("</addrMatrix>");
		swingXML.append("<distance>"+DataUtil.calcCarryLin(swing)+"</distance><deviation>"+swing.getDeviation()+"</deviation>"+
				"<launchH>"+swing.getLaunchh()+"</launchH><launchV>"+swing.getLaunchv()+"</launchV><spinH>"+swing.getSpinh()+"</spinH><spinV>"+swing.getSpinv()+"</spinV>"+
				"<ballSpeed>"+swing.getBallmph()+"</ballSpeed>");
		swingXML.append("<lieaddr>"+swing.getAddrLie()+"</lieaddr><lieimp>"+swing.getImplie()+"</lieimp>"+
				"<leanaddr>"+swing.getAddrLie()+"</leanaddr><leanimp>"+swing.getImplean()+"</leanimp>");
		if(bLeftHand)
		{
			swingXML.append("<bLeftHand>true</bLeftHand>");
		}
		else
			swingXML.append("<bLeftHand>false</bLeftHand>");
		swingXML.append("</swingData></iTrainer>");
		return swingXML.toString();
	}
	
	/**
	 * Writes a swing list. Type 0 gives a short summary per swing, with the club's name and length
	 * looked up through dataBaseTool, and any other type gives the full measurement set. Mode
	 * filters the same way as in transformSwingDataToDateXML. The length attribute is the size of
	 * the whole input, counted before the filter. Dates use a 12-hour clock followed by the
	 * locale's AM/PM marker, so 14:05 is written as 02:05 with the PM marker.
	 */
	public static String transformSwingsListToXML(ArrayList<Swing> swingsArray,int type,int mode,DatabaseTool dataBaseTool)
	{
		StringBuffer swingsXML = new StringBuffer();
		try
		{
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
			swingsXML.append("<iTrainer><swings length='" + swingsArray.size() + "'>");
			if(type==0)
			{
				for(Swing tSwing: swingsArray)
				{
					if(mode==0&&tSwing.getMasterswingkey()==-1)
						continue;
					if(mode ==1&& tSwing.getMasterswingkey()!=-1)
						continue;
					swingsXML.append("<swing>");
					swingsXML.append("<key>"+tSwing.getKey()+"</key>");
					swingsXML.append("<datetime>"
		                    +dateFormat.format(tSwing.getDatetime())
		                    + "</datetime>");
					swingsXML.append("<impMph>"+tSwing.getImpmph()+"</impMph><maxMph>"+tSwing.getMaxmph()+"</maxMph>");
					Club tClub=dataBaseTool.getClubByKey(tSwing.getClubkey());
					// A swing whose club key matches no club gets the name xxx and length 0, so
					// every summary entry still has both elements.
					if(tClub!=null)
					{
						swingsXML.append("<clubName>"+tClub.getName()+"</clubName><clubLength>"+tClub.getLength()+"</clubLength>");
					}
					else
					{
						swingsXML.append("<clubName>xxx</clubName><clubLength>0</clubLength>");
					}
					swingsXML.append("<score>"+tSwing.getScores()+"</score>");
					swingsXML.append("</swing>");
				}
				
			}
			else
			{
				for(Swing tSwing: swingsArray)
				{
					if(mode==0&&tSwing.getMasterswingkey()==-1)
						continue;
					if(mode ==1&& tSwing.getMasterswingkey()!=-1)
						continue;
					swingsXML.append("<swing>");
					swingsXML.append("<key>");
					swingsXML.append(tSwing.getKey());
					swingsXML.append("</key>");
					swingsXML.append("<datetime>");
					swingsXML.append(dateFormat.format(tSwing.getDatetime()));
					swingsXML.append("</datetime>");
					swingsXML.append("<addrLie>"+tSwing.getAddrLie()+"</addrLie><addrPress>"+tSwing.getAddrpress()+"</addrPress><attackAngle>"+tSwing.getAttack()+
							"</attackAngle><bearing>"+tSwing.getBearing()+"</bearing><corrTwist>"+tSwing.getCorrtwist()+"</corrTwist><impFaceAngle>"+tSwing.getImpface()+
							"</impFaceAngle><impLieAngle>"+tSwing.getImplie()+"</impLieAngle><impPathAngle>"+tSwing.getImppath()+"</impPathAngle><impShaftAngle>"+tSwing.getImpshaft()+
							"</impShaftAngle><impMph>"+tSwing.getImpmph()+"</impMph><maxMph>"+tSwing.getMaxmph()+"</maxMph><swingArc>"+tSwing.getMaxarc()+"</swingArc>"+
							"<backMs>"+tSwing.getBackms()+"</backMs><downMs>"+tSwing.getDownms()+"</downMs>"+
							"<impRec>"+tSwing.getImp()+"</impRec><sosRec>"+tSwing.getSos()+"</sosRec><tosRec>"+tSwing.getTos()+"</tosRec>"+
							"<impType>"+(int)tSwing.getImptype()+"</impType>");
					swingsXML.append("<addrMatrix>");
					swingsXML.append("</addrMatrix>");
					swingsXML.append("<distance>"+DataUtil.calcCarryLin(tSwing)+"</distance><deviation>"+tSwing.getDeviation()+"</deviation>"+
							"<launchH>"+tSwing.getLaunchh()+"</launchH><launchV>"+tSwing.getLaunchv()+"</launchV><spinH>"+tSwing.getSpinh()+"</spinH><spinV>"+tSwing.getSpinv()+"</spinV>"+
							"<ballSpeed>"+tSwing.getBallmph()+"</ballSpeed>");
					
					swingsXML.append("</swing>");
				}
			}
			
			swingsXML.append("</swings></iTrainer>");
		}
		catch(Exception ex)
		{
			// On an exception, the text built so far is returned without its closing tags.
			Log.e("XMLHelper", "transformSwingsStrToXML failed"+ex.getMessage());
		}
		
		return swingsXML.toString();
	}
	
	/**
	 * Writes a master swing in the same layout as the Swing overload, but without the lie and lean
	 * elements.
	 */
	public static String transformSwingObjToXML(MasterSwing swing,boolean bLeftHand)
	{
		StringBuffer swingXML =new StringBuffer();
		swingXML.append("<iTrainer><action>swing</action><state>committedswing</state><swingData>");
		swingXML.append("<addrLie>"+swing.getAddrLie()+"</addrLie><addrPress>"+swing.getAddrpress()+"</addrPress><attackAngle>"+swing.getAttack()+
				"</attackAngle><bearing>"+swing.getBearing()+"</bearing><corrTwist>"+swing.getCorrtwist()+"</corrTwist><impFaceAngle>"+swing.getImpface()+
				"</impFaceAngle><impLieAngle>"+swing.getImplie()+"</impLieAngle><impPathAngle>"+swing.getImppath()+"</impPathAngle><impShaftAngle>"+swing.getImpshaft()+
				"</impShaftAngle><impMph>"+swing.getImpmph()+"</impMph><maxMph>"+swing.getMaxmph()+"</maxMph><swingArc>"+swing.getMaxarc()+"</swingArc>"+
				"<backMs>"+swing.getBackms()+"</backMs><downMs>"+swing.getDownms()+"</downMs>"+
				"<impRec>"+swing.getImp()+"</impRec><sosRec>"+swing.getSos()+"</sosRec><tosRec>"+swing.getTos()+"</tosRec>"+
				"<impType>"+(int)swing.getImptype()+"</impType>");
		swingXML.append("<addrMatrix>");
		swingXML.append("</addrMatrix>");
		swingXML.append("<distance>"+DataUtil.calcCarryLin(swing)+"</distance><deviation>"+swing.getDeviation()+"</deviation>"+
				"<launchH>"+swing.getLaunchh()+"</launchH><launchV>"+swing.getLaunchv()+"</launchV><spinH>"+swing.getSpinh()+"</spinH><spinV>"+swing.getSpinv()+"</spinV>"+
				"<ballSpeed>"+swing.getBallmph()+"</ballSpeed>");
		if(bLeftHand)
		{
			swingXML.append("<bLeftHand>true</bLeftHand>");
		}
		else
			swingXML.append("<bLeftHand>false</bLeftHand>");
		swingXML.append("</swingData></iTrainer>");
		return swingXML.toString();
	}
	
	/**
	 * Writes each master's key, name, description and image. DataUtil.convertByteAryToStr turns
	 * the image bytes into text, and a null image gives an empty element. A null list gives length
	 * 0 and no master elements. The whole result, image text included, is logged at info level.
	 */
	public static String transformMasterDataToXML(ArrayList<MasterUser> masters)
	{
		StringBuffer mastersXML = new StringBuffer();
		mastersXML.append("<iTrainer><masters length = '");
		if(masters!=null)
		{
			mastersXML.append(masters.size() + "'>");
			for (MasterUser master : masters)
			{
				mastersXML.append("<master>");
				mastersXML.append("<masterKey>" + master.getKey() + "</masterKey>");
				mastersXML.append("<masterName>" + master.getName() + "</masterName>");
				mastersXML.append("<masterDesc>" + master.getDesc() + "</masterDesc>");
				if( master.getUserImg()==null)
					mastersXML.append("<masterImg></masterImg>");
				else{
					mastersXML.append("<masterImg>" + DataUtil.convertByteAryToStr(master.getUserImg()) + "</masterImg>");
				}
				mastersXML.append("</master>");
			} 
		}
		else
		{
			mastersXML.append("0'>");
		}
		mastersXML.append("</masters></iTrainer>");
		Log.i("XMLHelper", "masters xml:" + mastersXML.toString());
		return mastersXML.toString();
	}
	
	/**
	 * Writes the battery voltage and shutoff readings. %f prints six decimal places and uses the
	 * default locale's separator, so a voltage of 3.7 appears as 3.700000 where that separator is
	 * a point.
	 */
	public static String transformBatteryTToXML(RspBattery batteryT)
	{
		StringBuffer retStrBuf = new StringBuffer();
		
		retStrBuf.append("<iTrainer>");
		retStrBuf.append("<battery>");
		
		retStrBuf.append(String.format("<voltage>%f</voltage>", batteryT.getVoltage()));
		retStrBuf.append(String.format("<shutoff>%f</shutoff>", batteryT.getShutoff()));
		
		retStrBuf.append("</battery>");
		retStrBuf.append("</iTrainer>");
		
		return retStrBuf.toString();
	}
	
	//CALCULATE&RETURN CARRY DISTANCE AND DEVIATION OF RECENT 10 SWING
	public static String calculateRecentCarryDistance(ArrayList<Swing> swingRecords){
		// Reports carry and deviation for up to the first ten swings, one record per swing keyed 0
		// to 9, followed by the average, minimum and maximum of each. A negative carry is written
		// as 0 in its record and in min and max, but its raw value still enters the sum. Carries
		// 120, -5 and 150 give records 120, 0 and 150, min 0, max 150 and an average of 265/3,
		// about 88.3. Deviation is written unclamped. An empty list gives 0 for every statistic,
		// because the divisor falls back to 1.
		StringBuffer SwingCarryXmlStr = new StringBuffer();
		// The carry and deviation min and max start from the first record's values.
		float   minCarryDistance		= 0, 
				maxCarryDistance 		= 0, 
				sumCarryDistance 		= 0,
				minDeviationDistance	= 0,
				maxDeviationDistance	= 0,
				sumDeviationDistance	= 0,
				curCarryValue			= 0,
				curDeviationValue		= 0;
		int		countI					= 0;		 
		SwingCarryXmlStr.append("<iTrainer>");
		SwingCarryXmlStr.append("<swingCarryRecords>");
				
		Iterator<Swing> swingRecord_it = swingRecords.iterator();
		while (swingRecord_it.hasNext()) {
			// countI starts at 0, so the loop stops after ten records, taken in the list's given
			// order without sorting.
			if (countI > 9)
				break;
			Swing swingRecord = swingRecord_it.next();
			curCarryValue 		= (float) DataUtil.calcCarryLin(swingRecord);
			// The first record seeds both bounds. After that a value moves min or max but not
			// both, which is enough because min never exceeds max.
			if (countI == 0) {
				minCarryDistance = curCarryValue;
				maxCarryDistance = curCarryValue;
			} else if(curCarryValue < minCarryDistance){
				minCarryDistance = curCarryValue;
			} else if (curCarryValue > maxCarryDistance ){
				maxCarryDistance = curCarryValue;
			}
			sumCarryDistance += curCarryValue;
			
			curDeviationValue		= swingRecord.getDeviation();
			if (countI == 0) {
				minDeviationDistance = curDeviationValue;
				maxDeviationDistance = curDeviationValue;
			} else if(curDeviationValue < minDeviationDistance){
				minDeviationDistance = curDeviationValue;
			} else if (curDeviationValue > maxDeviationDistance ){
				maxDeviationDistance = curDeviationValue;
			}
			sumDeviationDistance += curDeviationValue;
			
			SwingCarryXmlStr.append("<swingCarryRecord key='" + countI + "'>");
			SwingCarryXmlStr.append("<carryDistance>" + ((curCarryValue<0)?0:curCarryValue ) + "</carryDistance>");
			SwingCarryXmlStr.append("<deviation>" + curDeviationValue + "</deviation>");
			SwingCarryXmlStr.append("</swingCarryRecord>");
			countI++;
		}
		SwingCarryXmlStr.append("</swingCarryRecords>");
		SwingCarryXmlStr.append("<distanceStatistics>");
		SwingCarryXmlStr.append("<avg>" + (sumCarryDistance / ((countI == 0) ? 1 : countI)) + "</avg>");
		SwingCarryXmlStr.append("<min>" + ((minCarryDistance<0)?0:minCarryDistance ) + "</min>");
		SwingCarryXmlStr.append("<max>" + ((maxCarryDistance<0)?0:maxCarryDistance) + "</max>");
		SwingCarryXmlStr.append("</distanceStatistics>");
		SwingCarryXmlStr.append("<deviationStatistics>");
		SwingCarryXmlStr.append("<avg>" + (sumDeviationDistance / ((countI == 0) ? 1 : countI)) + "</avg>");
		SwingCarryXmlStr.append("<min>" + (minDeviationDistance) + "</min>");
		SwingCarryXmlStr.append("<max>" + (maxDeviationDistance) + "</max>");
		SwingCarryXmlStr.append("</deviationStatistics>");	
		SwingCarryXmlStr.append("</iTrainer>");
		
		return  SwingCarryXmlStr.toString();
	}
	
	//CALCULATE&RETURN RECENT 10 SWING HEAD SPEED
	public static String calculateRecentClubHeadSpeed(ArrayList<Swing> swingRecords){
		// Reports impact and maximum club-head speed for up to ten swings, each rounded to one
		// decimal and written in mph, km/h and m/s through DataUtil. swingMode is true for swings
		// that have a master swing key. The per-swing lists feed DataUtil.CalcConsistency and
		// CalcAvg, and each result is scaled by 100, rounded to one decimal and truncated by the
		// int cast, so 0.876 becomes 87.6 and then 87.
		StringBuffer statsXML = new StringBuffer();
		double currImpmph,currMaxmph;
		ArrayList <Double> impactSpeedArray		= new ArrayList <Double> ();
		ArrayList <Double> maximumSpeedArray	= new ArrayList <Double> ();
		ArrayList <Double> diffArray			= new ArrayList <Double> ();
		ArrayList <Double> efficiencyArray		= new ArrayList <Double> ();
		
		// countI starts at 1 so that it doubles as the swingID written in each block. The check
		// below stops after ID 10.
		int countI = 1;
		statsXML.append("<iTrainer>");	
		statsXML.append("<swingRecords>");	
		Iterator<Swing> swingRecord_it = swingRecords.iterator();

		while (swingRecord_it.hasNext()) {
			if (countI > 10)
				break;
			Swing swingRecord = swingRecord_it.next();

			
			currImpmph = DataUtil.roundDouble(swingRecord.getImpmph(), 1);
			currMaxmph = DataUtil.roundDouble(swingRecord.getMaxmph(), 1);

			impactSpeedArray.add(currImpmph);
			maximumSpeedArray.add(currMaxmph) ;
			
			// Holds how far impact speed falls below maximum: max 100.0 and impact 92.5 give 7.5.
			// Its consistency is reported as overallConsistency.
			diffArray.add(currMaxmph - currImpmph);
			// A maximum of zero or less puts 0 in the averaged list instead of dividing. The
			// per-swing efficiency element is a percentage, so impact 85 with max 100 gives 85.0.
			efficiencyArray.add(
					( (currMaxmph <= 0)? 0 : currImpmph / currMaxmph)
				);
			
			statsXML.append("<speedBlock>");
			statsXML.append("<swingID>" + countI + "</swingID>");
			statsXML.append("<swingKey>" + swingRecord.getKey() + "</swingKey>");
			statsXML.append("<swingMode>" + (swingRecord.getMasterswingkey() != -1) + "</swingMode>");
			statsXML.append("<impactMph>" + DataUtil.roundOneDecimal(currImpmph) + "</impactMph>");
			statsXML.append("<impactKmh>" + DataUtil.roundOneDecimal(DataUtil.convertMphToKmh(currImpmph)) + "</impactKmh>");
			statsXML.append("<impactMs>" + DataUtil.roundOneDecimal(DataUtil.convertMphToMs(currImpmph)) + "</impactMs>");
			statsXML.append("<maxMph>" + DataUtil.roundOneDecimal(currMaxmph) + "</maxMph>");
			statsXML.append("<maxKmh>" + DataUtil.roundOneDecimal(DataUtil.convertMphToKmh(currMaxmph)) + "</maxKmh>");
			statsXML.append("<maxMs>" + DataUtil.roundOneDecimal(DataUtil.convertMphToMs(currMaxmph)) + "</maxMs>");
			statsXML.append("<efficiency>" + DataUtil.roundOneDecimal(currImpmph/currMaxmph*100) + "</efficiency>");
			statsXML.append("</speedBlock>");
			
			countI ++;
		}
		statsXML.append("</swingRecords>");	
		
		// These calls also run when no swing was read, and then they get empty lists.
		double impactSpeedConsistency 	= DataUtil.CalcConsistency(impactSpeedArray);
		double maximumSpeedConsistency 	= DataUtil.CalcConsistency(maximumSpeedArray);
		double overallConsistency 		= DataUtil.CalcConsistency(diffArray);
		double averageEfficiencyRating 	= DataUtil.CalcAvg(efficiencyArray);
		
		statsXML.append("<impactSpeedConsistency>" + (int)DataUtil.roundOneDecimal(impactSpeedConsistency * 100) + "</impactSpeedConsistency>");
		statsXML.append("<maximumSpeedConsistency>" + (int)DataUtil.roundOneDecimal(maximumSpeedConsistency * 100) + "</maximumSpeedConsistency>");
		statsXML.append("<overallConsistency>" + (int)DataUtil.roundOneDecimal(overallConsistency * 100) + "</overallConsistency>");
		statsXML.append("<averageEfficiency>" + (int)DataUtil.roundOneDecimal(averageEfficiencyRating * 100) + "</averageEfficiency>");
						
		statsXML.append("</iTrainer>");
		return statsXML.toString();
	}
	
	//CALCULATE&RETURN RECENT 10 SWING TIMING
		public static String calculateRecentSwingTiming(ArrayList<Swing> swingRecords)
		{
			// Reports backswing and downswing times in seconds, and their ratio, for up to ten
			// swings. It then gives the consistency of each series and their CalcAvg as overall
			// consistency. Example: backms 900 and downms 300 give 0.9 s, 0.3 s and a ratio of
			// 3.0.
			StringBuffer statsXML = new StringBuffer();
			double timeRat, backTime, targetTime;
			ArrayList <Double> rearTimeArray		= new ArrayList <Double> ();
			ArrayList <Double> targetTimeArray		= new ArrayList <Double> ();
			ArrayList <Double> ratioArray			= new ArrayList <Double> ();
			ArrayList <Double> consistencyArray		= new ArrayList <Double> ();	
			
			int countI = 1;
			statsXML.append("<iTrainer>");
			statsXML.append("<swingRecords>");
			Iterator<Swing> swingRecord_it = swingRecords.iterator();

			while (swingRecord_it.hasNext()) {
				if (countI > 10)
					break;

				Swing swingRecord = swingRecord_it.next();
				
				
				// Dividing by 1000f keeps the division in floating point, so 950 ms gives 0.95 s
				// before rounding to two decimals.
				backTime = DataUtil.roundDouble(swingRecord.getBackms() / 1000f, 2);
				targetTime = DataUtil.roundDouble(swingRecord.getDownms() / 1000f, 2);
				// The ratio uses the raw milliseconds, and the cast makes it a floating division,
				// so 900 over 400 gives 2.25, not 2.
				timeRat = DataUtil.roundDouble((double) swingRecord.getBackms() / swingRecord.getDownms(), 2);
							
				rearTimeArray.add(backTime);
				targetTimeArray.add(targetTime);
				ratioArray.add(timeRat);
					
				statsXML.append("<swingTimingBlock>");
				statsXML.append("<swingID>" + countI + "</swingID>");
				statsXML.append("<swingKey>" + swingRecord.getKey() + "</swingKey>");
				statsXML.append("<swingMode>" + (swingRecord.getMasterswingkey() != -1) + "</swingMode>");
				statsXML.append("<rearTime>" + DataUtil.roundTwoDecimal(backTime) + "</rearTime>");
				statsXML.append("<targetTime>" + DataUtil.roundTwoDecimal(targetTime) + "</targetTime>");
				statsXML.append("<ratio>" + DataUtil.roundTwoDecimal(timeRat) + "</ratio>");
				statsXML.append("</swingTimingBlock>");  
				
				countI++;
			}
			statsXML.append("</swingRecords>");

			double rearTimeConsistency	= DataUtil.CalcConsistency(rearTimeArray);
			double targetTimeConsistency= DataUtil.CalcConsistency(targetTimeArray);
			double ratioConsistency		= DataUtil.CalcConsistency(ratioArray);
			
			// All three consistencies go into one list, so each series carries the same weight in
			// the overall figure.
			consistencyArray.add(rearTimeConsistency);
			consistencyArray.add(targetTimeConsistency);
			consistencyArray.add(ratioConsistency);
			
			double overallConsistency	= DataUtil.CalcAvg(consistencyArray);
			
			statsXML.append("<rearTimeConsistency>" + (int)DataUtil.roundOneDecimal(rearTimeConsistency * 100) + "</rearTimeConsistency>"); 
			statsXML.append("<targetTimeConsistency>" + (int)DataUtil.roundOneDecimal(targetTimeConsistency * 100) + "</targetTimeConsistency>"); 
			statsXML.append("<ratioConsistency>" + (int)DataUtil.roundOneDecimal(ratioConsistency * 100) + "</ratioConsistency>"); 
			statsXML.append("<overallConsistency>" + (int)DataUtil.roundOneDecimal(overallConsistency * 100) + "</overallConsistency>"); 
			statsXML.append("</iTrainer>");

			return statsXML.toString();
		}
	
	//CALCULATE&RETURN RECENT 10 SWING IMPACT ZONE
    public static String calculateRecentImpactZone(ArrayList<Swing> swingRecords){
    	// Reports face-to-target, path and face-to-path angles, plus impact speed, for up to ten
    	// swings, then the consistency of each angle series. The stored angles go through
    	// Math.toDegrees and are rounded to one decimal. Face-to-path is their difference, rounded
    	// again: face 2.0 and path -3.5 give 5.5. Each angle is written as its magnitude followed
    	// by a label chosen by its sign, so the sign itself does not appear in the text.
    	StringBuffer statsXML = new StringBuffer();
    	double currImpface,currImppath, currSpeed, currImpfaceToPath;
    	ArrayList <Double> faceToTargetArray	= new ArrayList <Double> ();
		ArrayList <Double> faceToPathArray		= new ArrayList <Double> ();
		ArrayList <Double> pathArray			= new ArrayList <Double> ();
			
		int countI = 1;		
		statsXML.append("<iTrainer>");
		statsXML.append("<swingRecords>");

		Iterator<Swing> swingRecord_it = swingRecords.iterator();
		while (swingRecord_it.hasNext()) {
			if (countI > 10)
				break;
			Swing swingRecord = swingRecord_it.next();
			currImpface		= DataUtil.roundDouble(Math.toDegrees(swingRecord.getImpface()),1);
			currImppath		= DataUtil.roundDouble(Math.toDegrees(swingRecord.getImppath()),1);
			currSpeed		= DataUtil.roundDouble(swingRecord.getImpmph(),1);
			// The difference is taken from the already rounded degrees, so it can differ by a
			// tenth from one computed on the raw angles.
			currImpfaceToPath = DataUtil.roundDouble(currImpface - currImppath,1);
			
			faceToTargetArray.add(currImpface);
			pathArray.add(currImppath);
			faceToPathArray.add(currImpfaceToPath);
					
			statsXML.append("<impactZoneBlock>");
			statsXML.append("<swingID>" + countI + "</swingID>");
			statsXML.append("<swingKey>" + swingRecord.getKey() + "</swingKey>");
			statsXML.append("<swingMode>" + (swingRecord.getMasterswingkey() != -1) + "</swingMode>");
			// A value below zero takes the Closed label and zero or above takes the Open label.
			// The path labels split the same way, into Out to In and In to Out.
			statsXML.append("<faceToTarget>" + Math.abs(currImpface) + ((currImpface< 0.00)?"\ufffd\ufffd| Closed":"\ufffd\ufffd| Open") + "</faceToTarget>");
			statsXML.append("<faceToPath>" + Math.abs(currImpfaceToPath) + ((currImpfaceToPath< 0.00)?"\ufffd\ufffd| Closed":"\ufffd\ufffd| Open") + "</faceToPath>");
			statsXML.append("<path>" + Math.abs(currImppath) + ((currImppath< 0.00)?"\ufffd\ufffd| Out to In":"\ufffd\ufffd| In to Out") + "</path>");
			statsXML.append("<speed>" + Math.abs(currSpeed) + "</speed>");
			statsXML.append("</impactZoneBlock>"); 
			countI++;
		}
		statsXML.append("</swingRecords>");
		
		double faceToTargetConsistency 	= DataUtil.CalcConsistency(faceToTargetArray);
		double faceToPathConsistency 	= DataUtil.CalcConsistency(faceToPathArray);
		double pathConsistency 			= DataUtil.CalcConsistency(pathArray);	
		
		statsXML.append("<faceToTargetConsistency>" + (int)DataUtil.roundOneDecimal(faceToTargetConsistency * 100) + "</faceToTargetConsistency>"); 
		statsXML.append("<faceToPathConsistency>" + (int)DataUtil.roundOneDecimal(faceToPathConsistency * 100) + "</faceToPathConsistency>"); 
		statsXML.append("<pathConsistency>" + (int)DataUtil.roundOneDecimal(pathConsistency * 100) + "</pathConsistency>"); 
		statsXML.append("</iTrainer>");
						
		return statsXML.toString();
	}
	
	/**
	 * Purpose: Generate xml from club info.
	 */
	public static String getClubXMLFromData(SwingHeader swingHeader)
	{
		// Values are appended as they are, so a null club name appears as the text null.
		StringBuffer resultStr= new StringBuffer();
		resultStr.append("<iTrainer>");
		resultStr.append("<clubInfo>");
		resultStr.append("<clubKey>"+swingHeader.getClubKey() +"</clubKey>");
 		resultStr.append("<clubName>" + swingHeader.getClubName()+"</clubName>");
		resultStr.append("<clubLoft>"+swingHeader.getClubLoft() +"</clubLoft>");
		resultStr.append("</clubInfo>");
		resultStr.append("</iTrainer>");
		return resultStr.toString();
	}
	
	/**
	 * Purpose: Generate xml from swing vectors data
	 */
	public static String getVectorsXMLFromData(SwingData swingData) {
		// Splits the swing's club and hand vectors into backswing and downswing parts, then adds
		// the phase indices and the address and impact lie and lean. A vector is in the back part
		// when its list index plus the header's SOS record is at most UM_end_back. With SOS 40 and
		// UM_end_back 100, indices 0 to 60 are back and 61 onward are down.
		// DataUtil.CollectSwingVector appends each vector as text. A null swingData or a null
		// vector list gives an empty string.
		StringBuffer resultStr = new StringBuffer();
		if (swingData != null && swingData.getSwingVectors() != null)
		{
			int m = 0, n = 0;
			StringBuffer backVectors = new StringBuffer(),downVectors = new StringBuffer();
			
			StringBuffer gripBackVectors = new StringBuffer(),gripDownVectors = new StringBuffer();
			
			for (DoubleVector swingVector : swingData.getSwingVectors()) {
				if (swingData.getSwingVectors().indexOf(swingVector) + swingData.getSwingHeader().getSOSRecord() <= swingData
						.getAnalysisResult().getUM_end_back())	{
					DataUtil.CollectSwingVector(backVectors, swingVector);
					m ++;
				} else	{
					DataUtil.CollectSwingVector(downVectors, swingVector);
					n ++;
				}
			}
			// m and n are used only by this log line.
			Log.i("test", "back count:"+m+": down count:"+n);
			for (DoubleVector swingVector : swingData.getSwingHandVectors()) {
				// Hand vectors are positioned in their own list, against the same boundary.
				if (swingData.getSwingHandVectors().indexOf(swingVector) + swingData.getSwingHeader().getSOSRecord() <= swingData
						.getAnalysisResult().getUM_end_back())	{
					DataUtil.CollectSwingVector(gripBackVectors, swingVector);
				} else	{
					DataUtil.CollectSwingVector(gripDownVectors, swingVector);
				}
				
				
			}
			
				
			resultStr.append("<iTrainer><swingVectors><swingBack>");
			resultStr.append(backVectors);
			resultStr.append("</swingBack><swingDown>");
			resultStr.append(downVectors);
			resultStr.append("</swingDown>" 
							+ "<swingBackHand>");
			resultStr.append(gripBackVectors);
			resultStr.append( "</swingBackHand>" 
							+ "<swingDownHand>");					
			resultStr.append(gripDownVectors);
			resultStr.append( "</swingDownHand>" 
							+ "</swingVectors>");
			resultStr.append("<fileType>");
			// The file version is cast to int so that it prints as a whole number.
			resultStr.append((int) swingData.getSwingHeader().getFileVer());
			resultStr.append("</fileType>");
			resultStr.append("<UMBack90Index>");
			resultStr.append(swingData.getAnalysisResult().getUM_bck90());
			resultStr.append("</UMBack90Index>");
			resultStr.append("<UMEndBackIndex>");
			resultStr.append(swingData.getAnalysisResult().getUM_end_back());
			resultStr.append("</UMEndBackIndex>");	
			resultStr.append("<UMDown90Index>");
			resultStr.append(swingData.getAnalysisResult().getUM_dwn90());
			resultStr.append("</UMDown90Index>");
			resultStr.append("<UMImpactIndex>");
			// The impact index comes from the header, while the three phase indices above come
			// from the analysis result.
			resultStr.append(swingData.getSwingHeader().getIMPRecord());
			resultStr.append("</UMImpactIndex>");
			resultStr.append("<lieaddr>");
			resultStr.append(swingData.getSwingHeader().getAddressLie());
			resultStr.append("</lieaddr>");
			resultStr.append("<lieimp>");
			resultStr.append(swingData.getSwingHeader().getImpactLie());
			resultStr.append("</lieimp>");
			resultStr.append("<leanaddr>");
			resultStr.append(swingData.getSwingHeader().getAddressLean());
			resultStr.append("</leanaddr>");
			resultStr.append("<leanimp>");
			resultStr.append(swingData.getSwingHeader().getImpactLean());
			resultStr.append("</leanimp>");
			resultStr.append("</iTrainer>");
			return resultStr.toString();
		}
		return "";
	}
	
}
