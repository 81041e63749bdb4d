/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.garbedor.commondiseases.model;

public class StoryModel {
}
