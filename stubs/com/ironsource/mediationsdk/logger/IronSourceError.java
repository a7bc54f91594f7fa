// Stand-in for ironSource's IronSourceError (com.ironsource.mediationsdk.logger).
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
