/*
 * Unit states, each with a numeric code. Code 2 has no state, and NotConnected uses 999.
 */
package talvarex.Applications.Android;

public enum eUnitStatus{
	Off(0),
	On(1),
	Moving(3),
	Stop(4),
	Idle(5),
	Alert(6),
	NotConnected(999);

	private int type;
	public int getNumericType() {
		return type;
	}

	/**
	 * Maps a numeric code back to a state. Any unmatched value, including 2, yields NotConnected,
	 * the same as 999.
	 */
	public static eUnitStatus getStatus(int statusInt){
		eUnitStatus status;
		switch (statusInt) {
		case 0:
			status = Off;
			break;
		case 1:
			status = On;
			break;
		case 3:
			status = Moving;
			break;
		case 4:
			status = Stop;
			break;
		case 5:
			status = Idle;
			break;
		case 6:
			status = Alert;
			break;
		case 999:
			status = NotConnected;
			break;
		default:
			status = NotConnected;
			break;
		}
		
		return status;
	}

	eUnitStatus(int type){
		this.type = type;
	}
	
	
}
