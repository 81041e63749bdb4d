package com.garbedor.commondiseases.fragment;
public class MapFragment extends androidx.fragment.app.Fragment {}
