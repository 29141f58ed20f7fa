// Stand-in for Microsoft Clarity's framework values (outside session-recording service).
package com.microsoft.clarity.models;

public enum ApplicationFramework {
    Native
}
