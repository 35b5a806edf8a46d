/*
 * Empty class with no fields, used as the element type of the events response.
 */
package com.chinaums.net_utils.event;

public class NetworkStateChangeEvent {
}
