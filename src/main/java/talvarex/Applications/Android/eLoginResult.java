/*
 * Login outcomes, each paired with a numeric code from getNumericType.
 */
package talvarex.Applications.Android;

public enum eLoginResult {
	Login_Ok(0),
	Wrong_Password(1),
	User_Expired(2);

	private int type;
	public int getNumericType() {
		return type;
	}

	eLoginResult(int type){
		this.type = type;
	}

}
