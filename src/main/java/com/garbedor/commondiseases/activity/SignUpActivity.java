package com.garbedor.commondiseases.activity;
public class SignUpActivity extends androidx.appcompat.app.AppCompatActivity {}
