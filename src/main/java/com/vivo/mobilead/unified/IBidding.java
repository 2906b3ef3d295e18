package com.vivo.mobilead.unified;

/**
 * An ad that takes part in bidding: the one that a view it made belongs to.
 */
public interface IBidding {
}
