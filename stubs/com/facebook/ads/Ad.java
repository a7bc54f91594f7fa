// Stand-in for Audience Network's Ad (com.facebook.ads), which no registry here serves as a jar.
package com.facebook.ads;

public interface Ad {
}
