/*
 * Static helpers with no shared state, callable in any order. They build HTML day, month and year
 * select lists with a date preselected, split a string into fixed-length chunks, test for
 * digit-only text, join an array with commas (optionally quoting each item), and render an
 * exception with its stack frames.
 */
package Pagging;

import java.util.Calendar;

public class CommonFunctions {
	/**
	 * Returns the HTML for three select elements in one string. Each list opens with a 'NONE'
	 * placeholder, and the option equal to the chosen day, month or year is also marked selected.
	 */
	public static String DateCombo(String str,int fdays,int fmonths,int fyears,int minYear,int maxYear,String defstr){
	int thisday,thismonth;String days;String months;
	int thisyear,themonth,theday;String years;
	StringBuilder returnDate=new StringBuilder();
	Calendar c = Calendar.getInstance();
	// 0 leaves no month marked. Any value outside 1 to 12 falls back to the current month;
	// Calendar.MONTH counts from 0, hence the +1.
	if(fmonths > 0 && fmonths <13){
		thismonth = fmonths;
	}else if(fmonths == 0){
		thismonth = 0;
	}else{
		thismonth = c.get(Calendar.MONTH) + 1;
	}
	// The year is used as given only within 1900 to 2100; 0 marks none, and anything else becomes
	// the current year.
	if(fyears >= 1900 && fyears <= 2100){
		thisyear = fyears;
	}else if(fyears == 0){
		thisyear = 0;
	}else{
		thisyear = c.get(Calendar.YEAR);
	}
	if(fdays > 0 && fdays < 32){
		thisday = fdays;
	}else if(fdays == 0){
		thisday = 0;
	}else{
		thisday = c.get(Calendar.DATE);
	}
	// With str "dob" the ids and names become dobdays, dobmonths and dobyears. defstr is inserted
	// verbatim into each select tag as extra attributes.
	days=str+"days";months=str+"months";years=str+"years";
	returnDate.append(" <select id='"+days+"' name="+days+" size=1 class='dt_select' "+defstr+" >");
	returnDate.append(" <option value='NONE' selected>DD</option> ");

	for(theday=1;theday<=31;theday++){
		// Days and months below 10 are zero-padded in both value and label, so 5 becomes "05".
		// Years are not padded.
		if (theday<10)
			returnDate.append(" <option value=0"+theday);
		else
			returnDate.append(" <option value=" + theday);
		if (theday==thisday)
			returnDate.append(" selected ");
		returnDate.append("> ");
		if (theday<10)
			returnDate.append("0"+theday);
		else
			returnDate.append(theday);
		returnDate.append("</option>");
	}
	returnDate.append("</select>\n");
	returnDate.append(" <select id='"+months+"' name="+months+" size=1 class='dt_select' "+defstr+">");
	returnDate.append(" <option value='NONE' selected>MM</option> ");
	for(themonth=1;themonth<=12;themonth++){
		if(themonth < 10)
		returnDate.append("<option value=0"+themonth);
		else
		returnDate.append("<option value=" + themonth);
		if(themonth == thismonth)
			returnDate.append(" selected ");
		returnDate.append(">");
		if (themonth<10)
			returnDate.append("0"+themonth);
		else
			returnDate.append(themonth);
		returnDate.append("</option>");
	}
	returnDate.append("</select>\n");
	returnDate.append("<select id='"+years+"' name="+years+" size=1 class='dt_select' "+defstr+" >");
	returnDate.append("<option value='NONE' selected>YYYY</option>");
	int fromyear=0,toyear=0;
	// Only a strictly increasing range is used; equal or reversed bounds give 1900 to 2100.
	if(minYear < maxYear) {
		fromyear = minYear;
		toyear = maxYear;
	} else {
		fromyear = 1900;
		toyear = 2100;
	}
	for(;fromyear <= toyear;fromyear++){
		returnDate.append(" <option value="+fromyear);
		returnDate.append(" ");
		// If thisyear lies outside the generated range, no year option is marked.
		if (fromyear==thisyear)
			returnDate.append(" selected ");
		returnDate.append(">"+fromyear+"</option>");
	}
	returnDate.append("</select>");
	return returnDate.toString();
}
public static char charAt(String str,int c){
	return str.charAt(c);
}
public static String[] splitStringByLength(String string,int length){
	// Rounding up keeps a shorter tail chunk. For example, "abcdefg" with length 3 gives "abc",
	// "def", "g", and an empty string gives an empty array.
	int size = (int) Math.ceil((double) string.length() / length);
	String[] sss=new String[size];
	for (int k = 0; k < size; k++) {
	int start = k * length;
	int end = (k + 1) * length;
	// Clamps the final chunk to the string end.
	end = end > string.length() ? string.length() : end;
	char[] buf = new char[end - start];
	string.getChars(start, end, buf, 0);
	sss[k] = String.copyValueOf(buf);
	}
	return sss;
}
public static boolean containsOnlyNumbers(String str) {
    
    //It can't contain only numbers if it's null or empty...
    if (str == null || str.length() == 0)
        return false;
    
    // Character.isDigit accepts any Unicode decimal digit, so signs, spaces and decimal points all
    // give false.
    for (int i = 0; i < str.length(); i++) {

        //If we find a non-digit character we return false.
        if (!Character.isDigit(str.charAt(i)))
            return false;
    }
    
    return true;
}
/**
 * Null input and an empty array both give "". With {"a","b"}, quot true yields 'a','b' and false
 * yields a,b.
 */
public static String getCommaSeperatedString(String[] str,boolean quot){
	String temp = "";
	if(str != null){
		if(quot){
			for(int i=0;i<str.length;i++){
				if(i < (str.length-1)){
				    temp += "'"+str[i]+"',";
				}else{
				temp += "'"+str[i]+"'";
				}
			}
		}else{
			for(int i=0;i<str.length;i++){
				if(i < (str.length-1)){
				    temp += str[i]+",";
				}else{
				temp += str[i];
				}
			}
		}
	    return temp;
	} else {
		return temp;
	}
}
public static String getErrorStack(Exception ie){
	// Starts with the exception's toString, then adds three lines per frame, each prefixed with
	// its frame index. No newline separates the toString from the first frame line.
	String s= ie.toString();
	for(int i=0;i<ie.getStackTrace().length;i++){
	s=s+i+" ClassName  : "+ie.getStackTrace()[i].getClassName()+"\n";
	s=s+i+" MethodName : "+ie.getStackTrace()[i].getMethodName()+"\n";
	s=s+i+" LineNumber : "+ie.getStackTrace()[i].getLineNumber()+"\n";
	}
	return s;
}
}
