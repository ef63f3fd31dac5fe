/*
 * Holds one parsed pattern piece: its kind (V variable, C constant), its text, and its half-open
 * range [startPos, endPos) in the pattern.
 */
package net.ralridor.platform.base.sequence;

public class PATUnit{
	public String patType;
	public String patUnitStr;
	public int startPos;
	public int endPos;
	
	public static final String PATTYPE_VAR= "V";
	public static final String PATTYPE_CONST= "C";
	
	PATUnit(){}
	
	PATUnit(String patType,String patUnitStr,int startPos,int endPos){
		this.patType= patType;
		this.patUnitStr= patUnitStr;
		this.startPos= startPos;
		this.endPos= endPos;
	}
}
