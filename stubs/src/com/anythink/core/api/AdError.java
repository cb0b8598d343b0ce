// Stand-in for the ad SDK (com.anythink), which no registry here serves: a plain stand-in with
// only the members this app calls (named in README.md). It shows no ad and earns nothing.
package com.anythink.core.api;

public class AdError {
}
