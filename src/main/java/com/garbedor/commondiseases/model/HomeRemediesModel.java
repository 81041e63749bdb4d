package com.garbedor.commondiseases.model;

/**
 * Declared by the home remedies and diet plan screens, which keep no data in it.
 */
public class HomeRemediesModel {
}
