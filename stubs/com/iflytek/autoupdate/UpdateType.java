// Plain stand-in for the iFlytek update SDK's update type (not the vendor's code): the stand-in
// only ever answers NoNeed.
package com.iflytek.autoupdate;

public enum UpdateType {
	NoNeed
}
