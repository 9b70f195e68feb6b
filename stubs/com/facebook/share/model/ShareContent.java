/*
 * Stand-in for the Facebook SDK's ShareContent (a sign-in service, not rebuilt): what a share
 * dialog posts.
 */
package com.facebook.share.model;

public abstract class ShareContent {
}
