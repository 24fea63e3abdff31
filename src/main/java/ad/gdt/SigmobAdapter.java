/*
 * Routes Sigmob items to one SigmobAgent: plaque items go to interstitials and video items to
 * rewarded videos, for both load and show. The agent is set up from the app config in
 * loadAdSource, and the host's pause and resume are passed on to it.
 */
package ad.gdt;

import com.brilavan.ad.common.AdContainer;
import com.brilavan.ad.common.AdItem;
import com.brilavan.ad.common.AppConfig;
import com.brilavan.ad.common.BaseAdapter;

/**
 * The Sigmob platform: items whose agent is "sigmob". Plaque items are Sigmob interstitials and
 * video items Sigmob rewarded videos, both driven by one SigmobAgent.
 */
public class SigmobAdapter extends BaseAdapter {
    private final SigmobAgent agent = new SigmobAgent();

    @Override
    public String getName() {
        return "sigmob";
    }

    @Override
    public void loadAdSource(AppConfig config) {
        agent.initialize(config);
    }

    @Override
    public void loadAD(AdItem item) {
        // The type match is exact and case-sensitive; any other type fails its load at once.
        if ("plaque".equals(item.getType())) {
            agent.loadInterstitial(item);
        } else if ("video".equals(item.getType())) {
            agent.loadRewardedVideo(item);
        } else {
            item.onLoadFail("", "sigmob has no ad of type " + item.getType());
        }
    }

    @Override
    public void openAD(AdItem item, AdContainer container) {
        if ("plaque".equals(item.getType())) {
            // An item of any other type is neither shown nor reported as failed.
            agent.showInterstitial(item, container);
        } else if ("video".equals(item.getType())) {
            agent.showRewardedVideo(item, container);
        }
    }

    @Override
    public void onPause() {
        // The agent is given no activity on pause or resume.
        agent.onPause(null);
    }

    @Override
    public void onResume() {
        agent.onResume(null);
    }
}
