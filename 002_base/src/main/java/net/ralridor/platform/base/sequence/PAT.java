/*
 * Splits a code pattern into date pieces (YYYY or YY, MM, DD), serial runs of '#' or '9', and
 * literal characters, then uses those pieces to build, check and order code strings. The
 * constructor parses once and stores the pieces in codeUnits, right to left, each with its
 * character range in the pattern. combine fills the date pieces from today's date and the serial
 * pieces from the caller's number. isValid checks a code string piece by piece at the recorded
 * ranges. compare validates both strings, then orders them by date and then by serial.
 */
package net.ralridor.platform.base.sequence;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class PAT {
	
	/** 年含世纪的代码 */
	public static final String PAT_YEAR_LONG= "YYYY";
	/** 年不含世纪的代码 */
	public static final String PAT_YEAR_SHORT= "YY";
	/** 月 */
	public static final String PAT_MONTH= "MM";
	/** 日 */
	public static final String PAT_DAY= "DD";
	/** 序号 */
	public static final String PAT_SERIAL= "#";
	/** 数字递增代码 */
	public static final String PAT_SERIAL9= "9";
	
	/** Constant of Code Year */
	private static final char PAT_YEAR_SYMBOL= 'Y';
	/** Constant of Code Month */
	private static final char PAT_MONTH_SYMBOL= 'M';
	/** Constant of Code Day */
	private static final char PAT_DAY_SYMBOL= 'D';
	/** Constant of char Code */
	private static final char PAT_SERIAL_SYMBOL= '#';
	/** Constant of char Code for number recount */
	private static final char PAT_SERIAL9_SYMBOL= '9';
	
	/**
	 * Set by split when the pattern holds a run of '9'; read back only through isNeedRecount.
	 */
	private boolean needRecount= false;
	
	/**
	 * isValid uses its length as the minimum code length, because a serial that outgrows its width
	 * only makes a code longer.
	 */
	private String numberPat;
	
	/**
	 * Holds the units in right-to-left pattern order as split builds them, and stays null for an
	 * empty pattern.
	 */
	Vector<PATUnit> codeUnits;
	
	public String getPAT(){
		return numberPat;
	}
	
	/**
	 * Parsing happens here once, so every later lookup, combine, isValid and compare call reads
	 * the same unit list.
	 */
	public PAT(String numberPat){
		this.numberPat= numberPat;
		split(numberPat);
	}
	/**
	 * Return year long PAT if PATUnit exist
	 * @return
	 */
	public PATUnit getYearLongPAT(){
		// Returns the first match in codeUnits, which is the rightmost such run in the pattern.
		for(int i=0;i<codeUnits.size();i++){
			PATUnit unit= codeUnits.elementAt(i);
			if(unit.patType.equals(PATUnit.PATTYPE_VAR) && unit.patUnitStr.equals(PAT_YEAR_LONG)){
				return unit;
			}	
		}
		return null;
	}
	/**
	 * Return year short PAT if PATUnit exist
	 * @return
	 */
	public PATUnit getYearShortPAT(){
		for(int i=0;i<codeUnits.size();i++){
			PATUnit unit= codeUnits.elementAt(i);
			if(unit.patType.equals(PATUnit.PATTYPE_VAR) && unit.patUnitStr.equals(PAT_YEAR_SHORT)){
				return unit;
			}	
		}
		return null;
	}
	/**
	 * Matches only an exact two-letter MM variable; single M letters are constants and never
	 * match.
	 */
	public PATUnit getMonthPAT(){
		for(int i=0;i<codeUnits.size();i++){
			PATUnit unit= codeUnits.elementAt(i);
			if(unit.patType.equals(PATUnit.PATTYPE_VAR) && unit.patUnitStr.equals(PAT_MONTH)){
				return unit;
			}	
		}
		return null;
	}
	public PATUnit getDayPAT(){
		for(int i=0;i<codeUnits.size();i++){
			PATUnit unit= codeUnits.elementAt(i);
			if(unit.patType.equals(PATUnit.PATTYPE_VAR) && unit.patUnitStr.equals(PAT_DAY)){
				return unit;
			}	
		}
		return null;
	}
	/**
	 * Matches any variable unit containing '#', whatever its width, so "#" and "####" both count;
	 * runs of '9' are found by getSerialPAT9 instead.
	 */
	public PATUnit getSerialPAT(){
		for(int i=0;i<codeUnits.size();i++){
			PATUnit unit= codeUnits.elementAt(i);
			if(unit.patType.equals(PATUnit.PATTYPE_VAR) && (unit.patUnitStr.indexOf(PAT_SERIAL)!=-1)){
				return unit;
			}	
		}
		return null;
	}
	public PATUnit getSerialPAT9(){
		for(int i=0;i<codeUnits.size();i++){
			PATUnit unit= codeUnits.elementAt(i);
			if(unit.patType.equals(PATUnit.PATTYPE_VAR) && (unit.patUnitStr.indexOf(PAT_SERIAL9)!=-1)){
				return unit;
			}	
		}
		return null;
	}
	
	public boolean isNeedRecount(){
		return needRecount;
	}

	/**
	 * 将表达式分解成一个vector.
	 * 
	 * @param numberPat
	 *            String 表达式字符串
	 */
	private void split(String numberPat) {
		int startPos;
		int pos;
		PATUnit patUnit = null;

		// pos walks left; startPos marks the right end of the current run, and each unit covers
		// the substring [startPos, endPos) with endPos one past its last character.
		pos = numberPat.length() - 1;
		startPos = pos;

		// An empty pattern leaves codeUnits null, and the loop does not run.
		if (numberPat != null && !numberPat.equals(""))
			codeUnits = new Vector<PATUnit>();

		// The scan runs right to left, so codeUnits holds the units in reverse pattern order.
		// combine and isValid walk the list backwards to restore left-to-right order.
		while (pos >= 0) {
			switch (numberPat.charAt(pos)) {
			case PAT_YEAR_SYMBOL:
				// Consumes the whole Y run, after which startPos - pos is its length.
				while (pos >= 0 && numberPat.charAt(pos) == PAT_YEAR_SYMBOL)
					pos--;
				// YYYY
				if (startPos - pos == PAT_YEAR_LONG.length()) {
					patUnit = new PATUnit();
					patUnit.patType = PATUnit.PATTYPE_VAR;
					patUnit.startPos = pos + 1;
					patUnit.endPos = startPos + 1;
					patUnit.patUnitStr = numberPat.substring(patUnit.startPos,patUnit.endPos);
					this.codeUnits.add(patUnit);
					break;
				}
				// YY
				if (startPos - pos == PAT_YEAR_SHORT.length()) {
					patUnit = new PATUnit();
					patUnit.patType = PATUnit.PATTYPE_VAR;
					patUnit.startPos = pos + 1;
					patUnit.endPos = startPos + 1;
					patUnit.patUnitStr = numberPat.substring(patUnit.startPos,patUnit.endPos);
					this.codeUnits.add(patUnit);
					break;
				}
				// Y
				if (startPos - pos < PAT_YEAR_SHORT.length()) {
					patUnit = new PATUnit();
					patUnit.patType = PATUnit.PATTYPE_CONST;
					patUnit.startPos = pos + 1;
					patUnit.endPos = startPos + 1;
					patUnit.patUnitStr = numberPat.substring(patUnit.startPos,patUnit.endPos);
					this.codeUnits.add(patUnit);
					break;
				}
				// YYY
				if (startPos - pos > PAT_YEAR_SHORT.length()
						&& startPos - pos < PAT_YEAR_LONG.length()) {
					// V
					patUnit = new PATUnit();
					patUnit.patType = PATUnit.PATTYPE_VAR;
					// For a YYY run at pattern positions 0..2, startPos is 2 and pos is -1, so the
					// right two letters (1..3) become the YY variable and the leftover Y (0..1) a
					// constant; the variable is added first because the list is reversed.
					patUnit.startPos = startPos - PAT_YEAR_SHORT.length()+ 1;
					patUnit.endPos = startPos + 1;
					patUnit.patUnitStr = numberPat.substring(patUnit.startPos,patUnit.endPos);
					this.codeUnits.add(patUnit);
					// const
					patUnit = new PATUnit();
					patUnit.patType = PATUnit.PATTYPE_CONST;
					patUnit.startPos = pos + 1;
					patUnit.endPos = startPos - PAT_YEAR_SHORT.length()+ 1;
					patUnit.patUnitStr = numberPat.substring(patUnit.startPos,patUnit.endPos);
					this.codeUnits.add(patUnit);
					break;
				}
				// YYYYY or longer
				if (startPos - pos > PAT_YEAR_LONG.length()) {
					// v
					patUnit = new PATUnit();
					patUnit.patType = PATUnit.PATTYPE_VAR;
					// For a YYYYYY run at 0..5, the variable covers 2..6 as YYYY and the leading
					// YY at 0..2 becomes a constant, which combine prints literally and the year
					// lookups skip.
					patUnit.startPos = startPos - PAT_YEAR_LONG.length() + 1;
					patUnit.endPos = startPos + 1;
					patUnit.patUnitStr = numberPat.substring(patUnit.startPos,patUnit.endPos);
					this.codeUnits.add(patUnit);
					// const
					patUnit = new PATUnit();
					patUnit.patType = PATUnit.PATTYPE_CONST;
					patUnit.startPos = pos + 1;
					patUnit.endPos = startPos - PAT_YEAR_LONG.length() + 1;
					patUnit.patUnitStr = numberPat.substring(patUnit.startPos,patUnit.endPos);
					this.codeUnits.add(patUnit);
					break;
				}
				break;
			case PAT_MONTH_SYMBOL:
				while (pos >= 0 && numberPat.charAt(pos) == PAT_MONTH_SYMBOL)
					pos--;
				// Month runs split like year runs: exactly two letters give the MM variable, one
				// gives a literal M, and longer runs give MM on the right with the extra letters
				// as a constant before it.
				if (startPos - pos == PAT_MONTH.length()) {
					patUnit = new PATUnit();
					patUnit.patType = PATUnit.PATTYPE_VAR;
					patUnit.startPos = pos + 1;
					patUnit.endPos = startPos + 1;
					patUnit.patUnitStr = numberPat.substring(patUnit.startPos,patUnit.endPos);
					this.codeUnits.add(patUnit);
					break;
				}
				// M
				if (startPos - pos < PAT_MONTH.length()) {
					patUnit = new PATUnit();
					patUnit.patType = PATUnit.PATTYPE_CONST;
					patUnit.startPos = pos + 1;
					patUnit.endPos = startPos + 1;
					patUnit.patUnitStr = numberPat.substring(patUnit.startPos,patUnit.endPos);
					this.codeUnits.add(patUnit);
					break;
				}
				if (startPos - pos > PAT_MONTH.length()) {
					// v
					patUnit = new PATUnit();
					patUnit.patType = PATUnit.PATTYPE_VAR;
					patUnit.startPos = startPos - PAT_MONTH.length() + 1;
					patUnit.endPos = startPos + 1;
					patUnit.patUnitStr = numberPat.substring(patUnit.startPos,patUnit.endPos);
					this.codeUnits.add(patUnit);
					// const
					patUnit = new PATUnit();
					patUnit.patType = PATUnit.PATTYPE_CONST;
					patUnit.startPos = pos + 1;
					patUnit.endPos = startPos - PAT_MONTH.length() + 1;
					patUnit.patUnitStr = numberPat.substring(patUnit.startPos,patUnit.endPos);
					this.codeUnits.add(patUnit);
					break;
				}
				break;
			case PAT_DAY_SYMBOL:
				// find the whole name of date "DD"
				while (pos >= 0 && (numberPat.charAt(pos) == PAT_DAY_SYMBOL))
					pos--;
				// Day runs split the same way as month runs.
				if (startPos - pos == PAT_DAY.length()) {
					patUnit = new PATUnit();
					patUnit.patType = PATUnit.PATTYPE_VAR;
					patUnit.startPos = pos + 1;
					patUnit.endPos = startPos + 1;
					patUnit.patUnitStr = numberPat.substring(patUnit.startPos,patUnit.endPos);
					this.codeUnits.add(patUnit);
					break;
				}
				// D
				else if (startPos - pos < PAT_DAY.length()) {
					patUnit = new PATUnit();
					patUnit.patType = PATUnit.PATTYPE_CONST;
					patUnit.startPos = pos + 1;
					patUnit.endPos = startPos + 1;
					patUnit.patUnitStr = numberPat.substring(patUnit.startPos,patUnit.endPos);
					this.codeUnits.add(patUnit);
					break;
				}
				if (startPos - pos > PAT_DAY.length()) {
					// v
					patUnit = new PATUnit();
					patUnit.patType = PATUnit.PATTYPE_VAR;
					patUnit.startPos = startPos - PAT_DAY.length() + 1;
					patUnit.endPos = startPos + 1;
					patUnit.patUnitStr = numberPat.substring(patUnit.startPos,patUnit.endPos);
					this.codeUnits.add(patUnit);
					// const
					patUnit = new PATUnit();
					patUnit.patType = PATUnit.PATTYPE_CONST;
					patUnit.startPos = pos + 1;
					patUnit.endPos = startPos - PAT_DAY.length() + 1;
					patUnit.patUnitStr = numberPat.substring(patUnit.startPos,patUnit.endPos);
					this.codeUnits.add(patUnit);
					break;
				}
				break;
			case PAT_SERIAL_SYMBOL:
				// 取出当前序列符，直到不为'#'
				while (pos >= 0 && numberPat.charAt(pos) == PAT_SERIAL_SYMBOL)
					pos--;
				// A run of '#' of any length becomes one variable unit, so its length sets the
				// serial width used by formatSerial.
				patUnit = new PATUnit();
				patUnit.patType = PATUnit.PATTYPE_VAR;
				patUnit.startPos = pos + 1;
				patUnit.endPos = startPos + 1;
				patUnit.patUnitStr = numberPat.substring(patUnit.startPos,patUnit.endPos);
				this.codeUnits.add(patUnit);
				break;
			case PAT_SERIAL9_SYMBOL:
				while (pos >= 0 && numberPat.charAt(pos) == PAT_SERIAL9_SYMBOL)
					pos--;
				patUnit = new PATUnit();
				patUnit.patType = PATUnit.PATTYPE_VAR;
				patUnit.startPos = pos + 1;
				patUnit.endPos = startPos + 1;
				patUnit.patUnitStr = numberPat.substring(patUnit.startPos,patUnit.endPos);
				this.codeUnits.add(patUnit);
				needRecount= true;
				break;
			default:
				patUnit = new PATUnit();
				patUnit.patType = PATUnit.PATTYPE_CONST;
				// Any other character is a one-character constant at pos, so "AB" yields two
				// separate units.
				patUnit.startPos = pos;
				patUnit.endPos = startPos + 1;
				patUnit.patUnitStr = numberPat.substring(patUnit.startPos,patUnit.endPos);
				this.codeUnits.add(patUnit);
				// This case moves pos itself because no run loop consumed the character.
				pos--;
			}
			// After every case pos sits just left of the consumed piece, which becomes the right
			// end of the next one.
			startPos = pos;
		}
	}
	
	/**
	 * 根据当前序列和表达式生成Code文字串
	 * @param newSerial
	 * @return
	 */
	public String combine(long newSerial) {
		StringBuffer sb = new StringBuffer();
		// The date is read once, so all date pieces of one code agree.
		Calendar c= Calendar.getInstance();
		c.setTime(new Date());
		int i;
		PATUnit unit;
		// Walking the reversed list backwards emits the pieces in left-to-right order.
		for (i = (codeUnits.size() - 1); i >= 0; i--) {
			unit = codeUnits.elementAt(i);
			if (unit.patType.equals(PATUnit.PATTYPE_CONST)) {
				sb.append(unit.patUnitStr);
			} else if (unit.patUnitStr.equals(PAT_YEAR_LONG)) {
				// The full year is printed as Calendar gives it, without padding.
				sb.append(String.valueOf(c.get(Calendar.YEAR)));
			} else if (unit.patUnitStr.equals(PAT_YEAR_SHORT)) {
				// formatNumber keeps only the last two digits of a year above 100.
				sb.append(formatNumber(c.get(Calendar.YEAR),unit.patUnitStr,"",true));		
			} else if (unit.patUnitStr.equals(PAT_MONTH)) {
				// Calendar.MONTH counts from zero, hence +1; formatNumber pads a one-digit value
				// with "0", so 7 becomes "07".
				sb.append(formatNumber(c.get(Calendar.MONTH)+1,unit.patUnitStr,"0",true));
			} else if (unit.patUnitStr.equals(PAT_DAY)) {
				sb.append(formatNumber(c.get(Calendar.DAY_OF_MONTH),unit.patUnitStr,"0",true));
			} else if (unit.patUnitStr.indexOf(PAT_SERIAL) > -1) {
				// With unit "####", 42 becomes "0042" while 12345 stays "12345".
				sb.append(formatSerial(newSerial,unit.patUnitStr));
			} else if(unit.patUnitStr.indexOf(PAT_SERIAL9)>-1){
				sb.append(formatSerial(newSerial,unit.patUnitStr));
			}
		}
		return sb.toString();
	}

	/**
	 * Compare two numbers by the pattern's date part and serial part.
	 * 
	 * @param codeNumber1
	 * @param codeNumber2
	 * @return -1 error, first number is newer than second: 1, first
	 *         number same as second: 0, first number is older than second: 2
	 */
	public int compare(String codeNumber1,String codeNumber2){
		// result becomes 0 only for strings equal ignoring case, and it is returned only when the
		// pattern has no DD unit, because the date and serial ordering below returns on every
		// path.
		int result= -1;
		if(!this.isValid(codeNumber1)){
			return -1;
		}
		else if(!this.isValid(codeNumber2)){
			return -1;
		}
		// same number, ignoring case
		if(codeNumber1.toUpperCase().equals(codeNumber2.toUpperCase())){
			result= 0;
		}
		String year1= null,year2= null;
		boolean isLongYear= true;
		if(this.getYearLongPAT()!=null){
			// Both strings passed isValid, so their pieces sit at the pattern's positions.
			year1= codeNumber1.substring(this.getYearLongPAT().startPos,this.getYearLongPAT().endPos);
			year2= codeNumber2.substring(this.getYearLongPAT().startPos,this.getYearLongPAT().endPos);
			isLongYear= true;
		}
		else if(this.getYearShortPAT()!=null){
			year1= codeNumber1.substring(this.getYearShortPAT().startPos,this.getYearShortPAT().endPos);
			year2= codeNumber2.substring(this.getYearShortPAT().startPos,this.getYearShortPAT().endPos);
			isLongYear= false;
		}
		String month1= null,month2= null;
		if(this.getMonthPAT()!=null){
			month1= codeNumber1.substring(this.getMonthPAT().startPos,this.getMonthPAT().endPos);
			month2= codeNumber2.substring(this.getMonthPAT().startPos,this.getMonthPAT().endPos);
		}
		String day1= null,day2= null;
		if(this.getDayPAT()!=null){
			day1= codeNumber1.substring(this.getDayPAT().startPos,this.getDayPAT().endPos);
			day2= codeNumber2.substring(this.getDayPAT().startPos,this.getDayPAT().endPos);
		}
		String serial1= null,serial2= null;
		if(this.getSerialPAT()!=null){
			// The serial runs from its start to the end of the string, so a serial wider than its
			// pattern width is still read whole.
			serial1= codeNumber1.substring(this.getSerialPAT().startPos);
			serial2= codeNumber2.substring(this.getSerialPAT().startPos);
		}
		if(this.getDayPAT()!=null){
			SimpleDateFormat sdf= null;
			// As with the lookups above, a YYYY unit takes priority over a YY unit.
			if(isLongYear){
				sdf= new SimpleDateFormat("yyyy-MM-dd");
			}
			else{
				sdf= new SimpleDateFormat("yy-MM-dd");
			}
			try{
				Date date1= sdf.parse(year1+"-"+month1+"-"+day1);
				Date date2= sdf.parse(year2+"-"+month2+"-"+day2);
				// The date decides first: a later date returns 1 and an earlier one 2; only equal
				// dates reach the serial test, which compares numbers, so leading zeros do not
				// matter.
				if(date1.compareTo(date2)>0){
					return 1;
				}
				else if(date1.compareTo(date2)<0){
					return 2;
				}
				else if(date1.compareTo(date2)==0){
					if(Long.valueOf(serial1)> Long.valueOf(serial2)){
						return 1;
					}
					else if(Long.valueOf(serial1)< Long.valueOf(serial2)){
						return 2;
					}
					else if(Long.valueOf(serial1).equals(Long.valueOf(serial2))){
						return 0;
					}
				}
			}
			catch(Exception ex){
				// Any parse or number conversion failure maps to -1, the same result as invalid
				// input.
				return -1;
			}
		}
		return result;
	}
	
	
	/**
	 * Check if the given coding string is valid
	 * @param codeNumber
	 * @return
	 */
	public boolean isValid(String codeNumber){
		String strTemp= "";
		PATUnit unit= null;
		SimpleDateFormat sdf= null;
		if(codeNumber== null || codeNumber.equals(""))
			return false;
		// A code may be longer than the pattern, because formatSerial prints an oversized serial
		// at full width, but it is never shorter.
		if(this.numberPat.length()>codeNumber.length())
			return false;
		int i;
		// Units are checked left to right.
		for(i=(codeUnits.size()-1);i>=0;i--){
			unit= codeUnits.elementAt(i);
			// A '#' unit takes the rest of the string, so extra serial digits land in it.
			if(unit.patUnitStr.indexOf(PAT_SERIAL)!=-1)
				strTemp= codeNumber.substring(unit.startPos);
			else
				strTemp= codeNumber.substring(unit.startPos,unit.endPos);
			// Constants must match exactly, case included.
			if(unit.patType.equals(PATUnit.PATTYPE_CONST)){
				if(!strTemp.equals(unit.patUnitStr))
					return false;
			}
			else{
				// Every variable piece must be ASCII digits before any range check.
				if(!isNumber(strTemp)){
					return false;
				}
				else if(unit.patUnitStr.equals(PAT_YEAR_LONG)){
					sdf= new SimpleDateFormat("yyyy-MM-dd");
					try{
						// This checks only that the digits parse as a year; month and day are
						// fixed at 01.
						sdf.parse(strTemp+"-01-01");
					}
					catch(Exception ex){
						return false;
					}
					finally{
						sdf= null;
					}
				}
				else if(unit.patUnitStr.equals(PAT_YEAR_SHORT)){
					sdf= new SimpleDateFormat("yy-MM-dd");
					try{
						sdf.parse(strTemp+"-01-01");
					}
					catch(Exception ex){
						return false;
					}
					finally{
						sdf= null;
					}
				}
				else if(unit.patUnitStr.equals(PAT_MONTH)){
					// The month must be 1 to 12, so "00" and "13" fail.
					if(Long.valueOf(strTemp)< 1 || Long.valueOf(strTemp)> 12){
						return false;
					}
				}
				else if(unit.patUnitStr.equals(PAT_DAY)){
					// A day's validity depends on year and month, so both are read back from the
					// code at their own positions, with YYYY taking priority over YY.
					String year= null;
					boolean isLongYear= true;
					if(this.getYearLongPAT()!=null){
						year= codeNumber.substring(this.getYearLongPAT().startPos,this.getYearLongPAT().endPos);
						isLongYear= true;
					}
					else if(this.getYearShortPAT()!=null){
						year= codeNumber.substring(this.getYearShortPAT().startPos,this.getYearShortPAT().endPos);
						isLongYear= false;
					}
					String month= codeNumber.substring(this.getMonthPAT().startPos,this.getMonthPAT().endPos);
					try{
						if(isLongYear){
							sdf= new SimpleDateFormat("yyyy-MM-dd");
						}
						else{
							sdf= new SimpleDateFormat("yy-MM-dd");
						}
						String date= year+"-"+month+"-"+strTemp;
						Date tmpDate= sdf.parse(date);
						// SimpleDateFormat is lenient by default and rolls overflow forward: month
						// 02 with day 30 parses into March, so formatting the result no longer
						// reproduces the input and the code is rejected.
						if(!date.equals(sdf.format(tmpDate))){
							return false;
						}
					}
					catch(Exception ex){
						return false;
					}
					finally{
						sdf= null;
					}
				}
				else if(unit.patUnitStr.indexOf(PAT_SERIAL)>=0){
					
				}
			}
		}
		return true;
	}
	
	/**
	 * Accepts only the characters '0' to '9'; an empty string passes because the loop never runs.
	 */
	private boolean isNumber(String number){
		int i;
		for(i= 0; i< number.length(); i++){
			if(number.charAt(i)> '9' || number.charAt(i)< '0')
				return false;
		}
		return true;
	}

	/**
	 * 按照表达式格式生成数字字符串
	 * 格式字符串由#,Y,M,D等字符构成,#表示数位，Y,M,D等表示日期，其余
	 * 字符表示数字常量，例如#### ,YY,YYYY,DD,MM,#等均为合法格式串
	 * 
	 * @param long number 需要变换为字符串的数字
	 * @param String fomat 变换所需的格式，如####
	 * @param String fillChar 不足位时填充的字符
	 * @param boolean fillLeft 不足位时填充的字符是否向左对齐
	 */
	public static String formatNumber(long number, String format,String fillChar, boolean fillLeft) {
		// A format other than the four date codes leaves the result as "".
		String strTemp = "";

		if (format == null || format.equals(""))
			return String.valueOf(number);
		if(format.equals(PAT_YEAR_LONG)){
			// For YYYY, a number that is not exactly four digits gives "".
			if(String.valueOf(number).length()==4)
				strTemp= String.valueOf(number);
		}
		else if(format.equals(PAT_YEAR_SHORT)){
			// For YY, numbers above 100 keep their last two digits, while 100 and below print
			// whole, so 5 gives "5".
			if(number> 100)
				strTemp= String.valueOf(number).substring(String.valueOf(number).length()-2);
			else
				strTemp= String.valueOf(number);
		}
		else if(format.equals(PAT_MONTH)){
			// For MM and DD, values below 10 get fillChar in front only when fillLeft is true, and
			// give "" otherwise; 10 and above print unchanged.
			if(number< 10){
				if(fillLeft)
					strTemp= fillChar+String.valueOf(number);
			}				
			else
				strTemp= String.valueOf(number);
		}
		else if(format.equals(PAT_DAY)){
			if(number< 10){
				if(fillLeft)
					strTemp= fillChar+String.valueOf(number);
			}
			else
				strTemp= String.valueOf(number);
		}
		return strTemp;
	}

	/**
	 * 按照表达式格式生成序列符号串
	 * 格式字符串由#或9构成，不足位时左补0
	 * 
	 * @param long number 需要变换为字符串的数字
	 * @param String fomat 变换所需的格式，如####
	 */
	private String formatSerial(long number, String format) {
		// The width is the format length: a string of that many nines sets the largest value that
		// fits, so "####" gives 9999. The format must be shorter than 19 characters, because 19
		// nines exceed the long range and Long.valueOf throws.
		long max_number;
		String strTemp = "";

		if (format == null || format.equals(""))
			return null;

		int i;
		for(i=0;i<format.length();i++){
			strTemp= strTemp+"9";
		}
		max_number = Long.valueOf(strTemp).longValue();

		// A number above that largest value is returned unpadded, so the code grows wider than the
		// pattern.
		if (number > max_number) {
			return String.valueOf(number);
		} else if (String.valueOf(number).length() < String.valueOf(max_number).length()) {
			String strZero = "";
			for (i = 0; i < String.valueOf(max_number).length()
					- String.valueOf(number).length(); i++) {
				strZero += "0";
			}
			return strZero + String.valueOf(number);
		}
		return String.valueOf(number);
	}
}
