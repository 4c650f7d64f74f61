/*
 * Saved spin gift state: the time of the last claim.
 */
package extend.save.user.gift;

public class SpinGift {
	public long last_getted;
}
