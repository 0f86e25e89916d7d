// Stand-in for the GameStick store service (a billing service, not rebuilt): a response type only.
package com.playjam.gamestick.databaseinterfaceservice;

public class LeaderboardData {
}
