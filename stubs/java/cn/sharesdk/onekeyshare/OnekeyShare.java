// Stand-in for ShareSDK's OnekeyShare: keeps what would be shared; showing it shares nothing and reports a cancel.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

    private boolean mSsoDisabled;
    private String mTitle;
    private String mTitleUrl;
    private String mText;
    private String mImagePath;
    private String mUrl;
    private String mComment;
    private String mSite;
    private String mSiteUrl;
    private boolean mSilent;
    private String mPlatform;
    private PlatformActionListener mCallback;

    public void disableSSOWhenAuthorize() {
        mSsoDisabled = true;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleUrl(String titleUrl) {
        mTitleUrl = titleUrl;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setComment(String comment) {
        mComment = comment;
    }

    public void setSite(String site) {
        mSite = site;
    }

    public void setSiteUrl(String siteUrl) {
        mSiteUrl = siteUrl;
    }

    public void setSilent(boolean silent) {
        mSilent = silent;
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    /**
     * Nothing is shared: the callback, if one was set, hears onCancel at once, for the platform
     * that was set (a platform with an empty name when none was).
     */
    public void show(Context context) {
        if (mCallback == null) {
            return;
        }
        Platform platform;
        if (WechatMoments.NAME.equals(mPlatform)) {
            platform = new WechatMoments();
        } else {
            final String name = mPlatform == null ? "" : mPlatform;
            platform = new Platform() {
                @Override
                public String getName() {
                    return name;
                }
            };
        }
        mCallback.onCancel(platform, 0);
    }
}
