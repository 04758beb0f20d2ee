package com.dalrino.j2me;

/**
 * The screen a snapshot was taken on (the camera canvas), handed to AppController.showSnapshot.
 */
public interface DoneListener {
}
