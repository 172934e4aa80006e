/*
 * Part of the stand-in carpool server: the answer to a demand. driverId is the responder (for an offer,
 * type 2, the passenger who joins), drivingCarId the responder's car if any, longitude/latitude where the
 * responder was, passengerCount the seats a joining passenger takes.
 */
package standin;

public class Respond extends Table.Entity {

    public static final Table<Respond> RESPONDS = State.table("responds", Respond.class);

    public int liftDemandId;
    public int liftDemandUserId;
    public int driverId;
    public int drivingCarId;
    public double longitude;
    public double latitude;
    public String type;
    public int passengerCount;
}
