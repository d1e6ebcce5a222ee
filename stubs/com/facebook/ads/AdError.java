// Stand-in for the Facebook Audience Network's AdError: the no-fill error the stand-in reports.
package com.facebook.ads;

public class AdError {
}
