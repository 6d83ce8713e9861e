// Stand-in for the AdMob banner SDK (not served by any registry): an ad that a listener hears about.
package com.google.ads;

public interface Ad {
}
