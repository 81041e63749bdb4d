package com.garbedor.commondiseases.model;

/**
 * Declared by the stories screen, which keeps no data in it.
 */
public class StoriesModel {
}
