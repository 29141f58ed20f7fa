// Stand-in for Microsoft Clarity's log levels (outside session-recording service).
package com.microsoft.clarity.models;

public enum LogLevel {
    None
}
