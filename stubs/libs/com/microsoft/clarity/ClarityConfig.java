// Stand-in for Microsoft Clarity's configuration (outside session-recording service): holds the values.
package com.microsoft.clarity;

import com.microsoft.clarity.models.ApplicationFramework;
import com.microsoft.clarity.models.LogLevel;

import java.util.List;

public class ClarityConfig {
    final String mProjectId;
    final String mUserId;
    final LogLevel mLogLevel;
    final boolean mAllowMeteredNetworkUsage;
    final boolean mEnableWebViewCapture;
    final List<String> mAllowedDomains;
    final ApplicationFramework mApplicationFramework;

    public ClarityConfig(String projectId, String userId, LogLevel logLevel, boolean allowMeteredNetworkUsage,
                         boolean enableWebViewCapture, List<String> allowedDomains, ApplicationFramework framework) {
        mProjectId = projectId;
        mUserId = userId;
        mLogLevel = logLevel;
        mAllowMeteredNetworkUsage = allowMeteredNetworkUsage;
        mEnableWebViewCapture = enableWebViewCapture;
        mAllowedDomains = allowedDomains;
        mApplicationFramework = framework;
    }
}
