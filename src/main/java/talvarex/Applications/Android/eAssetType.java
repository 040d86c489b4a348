/*
 * Lists asset kinds, each with a numeric code from 0 to 14. eAssetType_Count carries 15, one past
 * the last real kind.
 */
package talvarex.Applications.Android;

public enum eAssetType {
	Vehicle(0),
	Truck(1),
	Motorcycle(2),
	Personal(3),
	FuelTank(4),
	Airplane(5),
	Tractor(6),
	Generator(7),
	Locomotive(8),
	Bus(9),
	Trailer(10),
	Fork(11),
	Tanker(12),
	Boat(13),
	Power(14),
	eAssetType_Count(15);

	   private int type;
	   public int getNumericType() {
	      return type;
	   }
	      
	   eAssetType(int type){
	      this.type = type;
	   }
	   
	}
