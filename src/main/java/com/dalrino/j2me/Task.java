/*
 * Single-method unit of work that the task classes implement.
 */
package com.dalrino.j2me;

public interface Task
{
    void run();
}
