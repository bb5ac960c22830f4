/*
 * Holds one card entry: display name, pin used as key, session minutes.
 */
package cloud.syvivo.jgolf;

public class Customer {
    public String name, pin;
    public int mins;

    public Customer(String name, String pin, int mins){
        this.name=name;
        this.pin=pin;
        this.mins=mins;
    }

}
