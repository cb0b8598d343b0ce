// Stand-in for the ad SDK (com.anythink), which no registry here serves: a plain stand-in with
// only the members this app calls (named in README.md). It shows no ad and earns nothing.
package com.anythink.core.api;

/**
 * The shown ad's report.
 */
public class ATAdInfo {

    private final double publisherRevenue;

    public ATAdInfo(double publisherRevenue) {
        this.publisherRevenue = publisherRevenue;
    }

    public Double getPublisherRevenue() {
        return publisherRevenue;
    }
}
