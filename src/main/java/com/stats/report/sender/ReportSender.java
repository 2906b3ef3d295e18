package com.stats.report.sender;

// Named only in com.welnofen.ClassRegistry's keep-list; no member of it is used.
public class ReportSender {
}
