/*
 * The agents share four steps. Only init returns a result, a boolean taken from string arguments,
 * while load, open and close work on an AdItem.
 */
package com.libAD.adapter;

import com.brilavan.ad.common.AdContainer;
import com.brilavan.ad.common.AdItem;

/**
 * An agent for one ad type of a platform: set up, load an item, open it into a container, close
 * it.
 */
public interface AdaperApi {
    boolean init(String... args);

    void load(AdItem item);

    void open(AdItem item, AdContainer container);

    void close(AdItem item);
}
