/*
 * Ad counters and the last ad placement, stored inside UserData. Each update changes its fields
 * inside a UserData.save call, so the change is written at once.
 */
package extend.save.user;

public class UserProperties {
	public int total_interstitial_ads;
	public String last_placement;
	public int total_rewarded_ads;

	public void updateFullScreen( String placement){
		UserData.get().save(() -> {
			total_interstitial_ads++;
			last_placement = placement;

		});
	}

	public void updateReward( String placement){
		UserData.get().save(() -> {
			total_rewarded_ads++;
			last_placement = placement;
		});
	}

    public void updateLevelInfo() {
		UserData.get().save(() -> {
			last_placement ="";
		});
    }
}
