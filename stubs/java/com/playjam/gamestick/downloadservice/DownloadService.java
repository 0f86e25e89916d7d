// Stand-in for the GameStick download service (not rebuilt): the response type only.
package com.playjam.gamestick.downloadservice;

public class DownloadService {
    public interface IDownloadResponse {
    }
}
